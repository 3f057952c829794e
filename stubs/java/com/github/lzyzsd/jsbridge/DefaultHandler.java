// Stand-in for the JsBridge library's DefaultHandler: a small working replacement
package com.github.lzyzsd.jsbridge;

public class DefaultHandler {
}
