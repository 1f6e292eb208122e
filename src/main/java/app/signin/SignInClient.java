package app.signin;

/**
 * A Play services API client that also accepts callbacks and can be disconnected.
 */
public interface SignInClient extends com.google.android.gms.common.api.a_2.f_2 {
	void registerCallbacks(l3.f_2 callbacks);

	void disconnect();
}
