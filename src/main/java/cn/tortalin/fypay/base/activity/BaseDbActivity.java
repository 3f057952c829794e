/*
 * Declares no members of its own, so it behaves exactly as BaseActivity.
 */
package cn.tortalin.fypay.base.activity;

public class BaseDbActivity extends BaseActivity {
}
