package uems.biowaste.vo;

/**
 * A task's outcome: the reply's body, or the error text when hasError is set.
 */
public class TResponse<T> {

    private T responseContent;
    private boolean hasError;

    public T getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(T responseContent) {
        this.responseContent = responseContent;
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }
}
