// Stand-in for outside code: the viewer SDK's service, which this app only names as a class literal.
package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
