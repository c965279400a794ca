/*
 * Checked exception that carries an error code string beside its message; the one-argument
 * constructor keeps the default code.
 */
package cn.org.bjca.signet.coss.component.core.exception;

public class CossException extends Exception{

    private static final long serialVersionUID = 8426804663068200662L;
    private int code = -1;
    private String errorCode = "0x12200000";
    public String getErrorCode(){
        return this.errorCode;
    }

    public CossException(String msg){
        super(msg);
    }
    /**
     * The given errorCode replaces the default as passed, null included.
     */
    public CossException(String errorCode,String msg){
        super(msg);
        this.errorCode = errorCode;

    }
    private CossException(){}
}
