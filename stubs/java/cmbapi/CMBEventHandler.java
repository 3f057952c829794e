// Stand-in for the CMB pay SDK's CMBEventHandler
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
