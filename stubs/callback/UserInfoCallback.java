// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package callback;

public interface UserInfoCallback {
    void onSuccess(String displayName, String id);

    void onFailure(String message);
}
