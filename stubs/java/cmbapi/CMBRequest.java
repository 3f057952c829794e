// Stand-in for the CMB pay SDK's CMBRequest: a plain data holder
package cmbapi;

public class CMBRequest {
    public String mRequestData;
    public String mCMBJumpUrl;
    public String mH5Url;
    public String mMethod;
}
