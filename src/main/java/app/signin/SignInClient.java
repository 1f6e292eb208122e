/*
 * Extends the Api client contract with registering zae callbacks and disconnecting.
 */
package app.signin;

public interface SignInClient extends com.google.android.gms.common.api.Api.Client {
	void registerCallbacks(com.google.android.gms.signin.internal.zae callbacks);

	void disconnect();
}
