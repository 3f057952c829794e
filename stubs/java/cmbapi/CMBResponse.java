// Stand-in for the CMB pay SDK's CMBResponse: a plain data holder (0 = paid)
package cmbapi;

public class CMBResponse {
    public int mRespCode;
    public String mRespMsg;
}
