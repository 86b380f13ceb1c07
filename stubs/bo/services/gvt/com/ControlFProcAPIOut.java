/*
 * Stand-in for the ControlF web service's answer: a status (1 when the call was accepted) and,
 * otherwise, a message that says why it was not.
 */
package bo.services.gvt.com;

public class ControlFProcAPIOut {
	private final int status;
	private final String errMsg;

	public ControlFProcAPIOut(int status, String errMsg) {
		this.status = status;
		this.errMsg = errMsg;
	}

	public int getStatus() {
		return status;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
