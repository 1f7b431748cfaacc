package lyrics.app.core.models;

/**
 * What a failed request tells its listener.
 */
public class ErrorInfo {
    /**
     * From HttpTask this is an HTTP status with its address, or the exception's own text.
     */
    public final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }
}
