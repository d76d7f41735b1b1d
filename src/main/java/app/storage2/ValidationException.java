package app.storage2;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
