/*
 * Declares an account and token provider. The two getters return a token for an account directly,
 * while the add, fetch-accounts and fetch-token calls report back through an AuthorizationListener
 * with success, error or cancel callbacks. AuthorizerFactory builds a provider for a context and
 * scope.
 */
package com.synera.jeannie;

import android.app.Activity;
import android.content.Context;

public interface Authorizer {
	
	public String getAuthToken(String accountName);
	public String getFreshAuthToken(String accountName, String authTokenScope);
	
	public void addAccount(Activity activity, AuthorizationListener<String> listener);
	
	public void fetchAccounts(AuthorizationListener<String[]> listener);
	public void fetchAuthToken(String account, Activity activity, AuthorizationListener<String> listener);

	public interface AuthorizationListener<T> {
		void onSuccess(T result);
		void onError(Exception e);
		void onCanceled();
	}
	
	public interface AuthorizerFactory {
		 Authorizer getAuthorizer(Context context, String scope);
	}
}
