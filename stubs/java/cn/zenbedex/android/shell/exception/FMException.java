// Stand-in for the device-fingerprint service's FMException, which no registry here serves:
// thrown by FMAgent.init when the agent cannot start.
package cn.zenbedex.android.shell.exception;

public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
