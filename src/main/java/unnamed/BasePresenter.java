package unnamed;

/**
 * Holds the screen a presenter reports to.
 */
public class BasePresenter {
    protected BaseView baseView;

    public void attachView(BaseView view) {
        this.baseView = view;
    }
}
