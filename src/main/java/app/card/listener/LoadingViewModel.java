package app.card.listener;

/**
 * Holds the loading flag, false at first.
 */
public class LoadingViewModel extends c.r.e0 {
    /**
     * Starts false, so nothing reads as loading until it is set.
     */
    public c.r.v<Boolean> loading = new c.r.v<>(false);
}
