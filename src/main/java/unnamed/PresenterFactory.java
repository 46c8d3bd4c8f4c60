/*
 * Both methods ignore their argument and return a new DefaultPresenter on each call.
 */
package unnamed;

public class PresenterFactory implements ConnectionFactory2, RequestResolver {

	@Override
	public CookieSpec create(HttpParameters s) {
		return new DefaultPresenter();
	}

	@Override
	public CookieSpec resolve(HttpParams p) {
		return new DefaultPresenter();
	}

}
