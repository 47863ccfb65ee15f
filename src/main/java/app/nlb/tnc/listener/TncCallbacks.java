package app.nlb.tnc.listener;

/**
 * Callbacks for the actions taken on the NLB terms and conditions screen.
 */
public interface TncCallbacks {

    /**
     * One method for each user action on the terms screen.
     */
    void onLinkClick();

    void onAgree();

    void onRetry();

    void onDecline();

    void onError();

    void onClose();
}
