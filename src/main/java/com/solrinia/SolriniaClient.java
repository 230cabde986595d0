package com.solrinia;

import com.solrinia.jni.ContextImpl;
import com.solrinia.jni.Util;
import com.solrinia.jni.SolriniaClientImpl;

import java.util.List;

/**
 * Singleton front end to the native SolriniaClientImpl. It keeps the last successfully authenticated
 * context in ctx_, and most overloads return that old context when a new attempt fails.
 */
public class SolriniaClient {
	// The singleton instance
	private static SolriniaClient instance = null;

	private String devName_;

	private String clientId_;

	private String clientSecret_;

	private String dataPath;

	private Context ctx_ = null;

	/**
	 * Get client instance
	 * @return The singleton instance of SolriniaClient.
	 */
	public static SolriniaClient getInstance() {
		if (instance == null) {
			instance = new SolriniaClient();
		}
		return instance;
	}

	private SolriniaClient() {
		clientId_ = null;
		clientSecret_ = null;
	}

	/**
	 * Authenticate with an access token.
	 * @return The new context, or the previous one if authentication failed.
	 */
	public Context authenticate(AccessToken accessToken) throws YException {
		// A null token fails fast with ERR_INVALID_PARAMS before any native call.
		if (accessToken == null) {
			throw new YException(YException.ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
		}
		ContextImpl ctx = SolriniaClientImpl.authenticate(Util.accessTokenToDummy(accessToken));
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	/**
	 * Authenticate through an OAuth object.
	 * @param needs The required capabilities of the context
	 * @return The new context, or the previous one if authentication failed.
	 */
	public Context authenticate(Oauth oauth, String userName, String password, List<String> needs) throws YException {
		// A null or empty list is passed to the native layer as a null array, never as a
		// zero-length one.
		String[] sa = null;
		if (null != needs) {
			int size = needs.size();
			if (size > 0) {
				sa = new String[needs.size()];
				for (int i = 0; i < size; i++) {
					sa[i]= needs.get(i);
				}
			}
		}
		System.out.println("SolriniaClient.authenticate() with OAuth");
		ContextImpl ctx = SolriniaClientImpl.authenticate(oauth, userName, password, sa);
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	/**
	 * Authenticate through the OAuth path with five string arguments.
	 * @param needs The required capabilities of the context
	 * @return The new context, or the previous one if authentication failed.
	 */
	public Context authenticate(String userName, String password, String devId, String token, String tokenSecret, List<String> needs) throws YException {
		System.out.println("context =================== ............1  .......... begin log");
		// Same list-to-array rule as the OAuth overload: null or empty becomes null.
		String[] sa = null;
		
		if (null != needs) {
			int size = needs.size();
			if (size > 0) {
				sa = new String[needs.size()];
				for (int i = 0; i < size; i++) {
					sa[i]= needs.get(i);
				}
			}
		}
	
		System.out.println("context =================== ............2  .......... begin log");
		System.out.println("SolriniaClient.authenticate() with OAuth");
		ContextImpl ctx = SolriniaClientImpl.authenticate(userName, password, devId, token, tokenSecret, sa);
		System.out.println("context =================== ............3  .......... begin log");
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	/**
	 * Authenticate after cleaning up the current context.
	 * @param needs The required capabilities of the context
	 * @return The new context, or null if authentication failed.
	 */
	public Context authenticate(String name, String pass, String devId, String devName, List<String> needs) throws YException {
		String[] sa = null;
		if (null != needs) {
			int size = needs.size();
			if (size > 0) {
				sa = new String[needs.size()];
				for (int i = 0; i < size; i++) {
					sa[i]= needs.get(i);
				}
			}
		}
		System.out.println("SolriniaClient.authenticate()");
		// Unlike the other overloads, this one releases the current context first. A failed
		// attempt therefore leaves no context, and getContext will query the native layer again.
		if (null != ctx_) {
			((ContextImpl)ctx_).cleanUp();
			ctx_ = null;
		}
		ContextImpl ctx = SolriniaClientImpl.authenticate(name, pass, devId, devName, sa);
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	/**
	 * Authenticate with the capabilities given as an array.
	 * @param capabilities The required capabilities of the context
	 * @return The new context, or the previous one if authentication failed.
	 */
	public Context authenticate(String userName, String passWord, String devId, String devName, String[] capabilities) {
		ContextImpl ctx = SolriniaClientImpl.authenticate(userName, passWord, devId, devName, capabilities);
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	/**
	 * Authenticate with three string arguments.
	 * @param capabilities The required capabilities of the context
	 * @return The new context, or the previous one if authentication failed.
	 */
	public Context authenticate(String userName, String passWord, String devId, List<String> capabilities) {
		// capabilities must be non-null. An empty list reaches the native layer as a zero-length
		// array, not null as in the overloads above.
		ContextImpl ctx = SolriniaClientImpl.authenticate(userName, passWord, devId, capabilities.toArray(new String[capabilities.size()]));
		if (null != ctx) {
			ctx_ = ctx;
		}
		return ctx_;
	}

	public Context authenticate(String userName, String password, List<String> needs) throws YException {
		// Delegates with devId and devName null, so it also releases the current context first.
		return authenticate(userName, password, null, null, needs);
	}

	public Context authenticate(String userName, List<String> capabilities) {
		// Delegates with password and devId null. capabilities must be non-null.
		return authenticate(userName, null, null, capabilities);
	}

	/**
	 * Create a user, passing null for the remaining fields.
	 */
	public User createUser(String userName, String name) throws YException {
		return createUser(userName, name, null, null, null);
	}

	/**
	 * Create a user, passing null for the password and full name.
	 */
	public User createUser(String name, String email, String userName) throws YException {
		return createUser(userName, null, name, email, null);
	}

	/**
	 * Create a user with all specified options
	 * @return The created user, or null if failed.
	 */
	public User createUser(String userName, String passWord, String name, String email, String fullName) throws YException {
		return SolriniaClientImpl.createUser(userName, passWord, name, email, fullName);
	}

	/**
	 * Whether the path exists
	 * @param path Path to check
	 * @return true if the path is not empty and exists
	 */
	public boolean exists(String path) throws YException {
		// path must be non-null, since length() is called on it.
		boolean found = false;
		// An empty path never exists; otherwise ask the native check function
		if (path.length() != 0) {
			found = SolriniaClientImpl.exists(path);
		}
		return found;
	}

	public void setAppDataPath(String data_path) {
		dataPath = data_path;
		SolriniaClientImpl.setAppDataPath(data_path);
	}

	/**
	 * Returns only what was passed to setAppDataPath. The path given to initialize is not recorded
	 * here.
	 */
	String getAppDataPath() {
		return dataPath;
	}

	public void setClientID(String client_id, String client_secret) {
		clientId_ = client_id;
		clientSecret_ = client_secret;
		// A native failure is printed and swallowed. The Java-side values above are already stored
		// either way.
		try{
			SolriniaClientImpl.setClientID(client_id, client_secret);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getClientID() {
		return clientId_;
	}

	public String getClientSecret() {
		return clientSecret_;
	}

	public void setDeviceName(String name) {
		devName_ = name;
		SolriniaClientImpl.setDeviceName(name);
	}

	public boolean initialize(SolriniaClientOS os, String appDataPath) {
		// The result is returned as is, and appDataPath is not stored in dataPath.
		return SolriniaClientImpl.initialize(os, appDataPath);
	}

	public Context getContext() {
		// Fetched from the native layer only when nothing is cached. A null result leaves ctx_
		// null, so the next call asks again.
		if (null == ctx_) {
			ctx_ = SolriniaClientImpl.getContext();
		}
		return ctx_;
	}

	public void setProxy(Proxy proxy) {
		SolriniaClientImpl.setProxy(proxy);
	}

	public void setProxy(Proxy.ProxyType type, String ip, int port, String user, String password) {
		SolriniaClientImpl.setProxy(Util.ptypeToInt(type), ip, port, user, password);
	}
}
