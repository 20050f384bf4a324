/*
 * Looks up Google-type accounts on the device by name and gets auth tokens for them through
 * Android's AccountManager. It can do this blocking, returning null on any failure, or
 * asynchronously through an AuthorizationListener. Every name-based method first resolves the name
 * with getAccount, so an unknown name yields null or onError before AccountManager is asked for a
 * token. Asynchronous results pass through the shared callback adapter, which reads one key from
 * the result Bundle. Instances come only from the nested factory, because the constructor is
 * private.
 */
package com.synera.jeannie;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Authorizer backed by Android's AccountManager: the Google accounts on the phone and their tokens
 * for one scope. getAuthToken and getFreshAuthToken block, so call them off the UI thread.
 */
public class AccountManagerAuthorizer implements Authorizer {
	public static final String ACCOUNT_TYPE = "com.google";

	private final AccountManager accountManager;
	private final String scope;

	public static class AccountManagerAuthorizerFactory implements AuthorizerFactory {
		public Authorizer getAuthorizer(Context context, String scope) {
			return new AccountManagerAuthorizer(context, scope);
		}
	}

	private AccountManagerAuthorizer(Context context, String scope) {
		this.accountManager = AccountManager.get(context);
		this.scope = scope;
	}

	/**
	 * Linear scan of the accounts of type ACCOUNT_TYPE; the first with an exactly equal name is
	 * returned, and null when none matches.
	 */
	private Account getAccount(String accountName) {
		for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
			if (account.name.equals(accountName))
				return account;
		}
		return null;
	}

	/** The token for the account, or null when the account or its token can't be had. */
	public String getAuthToken(String accountName) {
		Account account = getAccount(accountName);
		if (account == null)
			return null;
		try {
			// With the last argument true, AccountManager posts a notification when the account
			// needs the user's input, and this call then returns null instead of a token.
			return accountManager.blockingGetAuthToken(account, scope, true);
		} catch (Exception e) {
			return null;
		}
	}

	public String getFreshAuthToken(String accountName, String authTokenScope) {
		Account account = getAccount(accountName);
		if (account == null)
			return null;
		try {
			// Fetching, invalidating and fetching again makes AccountManager drop its cached
			// token, so the second call returns a newly issued one; this method uses the
			// authTokenScope argument, not the instance's scope.
			String old = accountManager.blockingGetAuthToken(account, authTokenScope, true);
			if (old != null)
				accountManager.invalidateAuthToken(ACCOUNT_TYPE, old);
			return accountManager.blockingGetAuthToken(account, authTokenScope, true);
		} catch (Exception e) {
			return null;
		}
	}

	public void addAccount(Activity activity, final AuthorizationListener<String> listener) {
		// The callback reads KEY_ACCOUNT_NAME, so the listener receives the name of the account
		// the user added.
		accountManager.addAccount(ACCOUNT_TYPE, scope, null, null, activity,
				callback(listener, AccountManager.KEY_ACCOUNT_NAME), null);
	}

	/**
	 * Runs synchronously: the listener is called before this method returns, with an empty array
	 * when there are no such accounts.
	 */
	public void fetchAccounts(AuthorizationListener<String[]> listener) {
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++)
			names[i] = accounts[i].name;
		listener.onSuccess(names);
	}

	public void fetchAuthToken(String accountName, Activity activity, AuthorizationListener<String> listener) {
		Account account = getAccount(accountName);
		if (account == null) {
			listener.onError(new IllegalArgumentException("No such account: " + accountName));
			return;
		}
		// Passing the activity lets AccountManager launch its own consent screen when the user
		// must approve the token.
		accountManager.getAuthToken(account, scope, null, activity,
				callback(listener, AccountManager.KEY_AUTHTOKEN), null);
	}

	/**
	 * Cancellation maps to onCanceled and any other failure to onError; a result Bundle without
	 * the key gives onSuccess(null).
	 */
	private static AccountManagerCallback<Bundle> callback(final AuthorizationListener<String> listener,
			final String key) {
		return new AccountManagerCallback<Bundle>() {
			public void run(AccountManagerFuture<Bundle> future) {
				try {
					listener.onSuccess(future.getResult().getString(key));
				} catch (OperationCanceledException e) {
					listener.onCanceled();
				} catch (Exception e) {
					listener.onError(e);
				}
			}
		};
	}
}
