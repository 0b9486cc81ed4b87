/*
 * Talks to the remote high-score service over HTTP, using one AsyncTask per request. Each task
 * runs performRequest on a background thread, then turns the result into a status: 0 with a
 * response body, -1 for a missing response or an exception, or the HTTP status of a non-2xx reply.
 * onPostExecute then calls either the string callback or the error callback with that status.
 * Fetching is one GET with a game id and a count. Sending first GETs a token, then POSTs it with
 * the score and player name as a form.
 */
package com.hg.beershooter.highscore;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.util.Callback;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HighscoreServer {



	// ------------------------------------------------------------------------
	// CONSTANTS
	// ------------------------------------------------------------------------

	private static final String BASE_URI = System.getProperty("beershooter.highscore.uri", "http://highscores.arcade-board.example/saving/");
	private static final String GET_ACTION = "getIphone.php";
	private static final String SET_ACTION = "newSaving.php";
	private static final String TOKEN_ACTION = "generateToken.php";

	/**
	 * Sent both as gameId on fetches and as game on sends.
	 */
	private static final String GAME_ID = "12";

	private static final String GET_PARAM_GAME_ID = "gameId";
	private static final String GET_PARAM_COUNT = "count";

	private static final String SET_PARAM_GAME = "game";
	private static final String SET_PARAM_TOKEN = "token";
	private static final String SET_PARAM_GUID = "guid";
	private static final String SET_PARAM_SCORE = "value";
	private static final String SET_PARAM_PLAYER_NAME = "name";

	/**
	 * Single shared instance, returned by sharedHighscoreServer; the constructor is private.
	 */
	private static final HighscoreServer INSTANCE = new HighscoreServer();


	// ------------------------------------------------------------------------
	// HELPER METHODS
	// ------------------------------------------------------------------------

	private HighscoreServer() {
	}

	public static HighscoreServer sharedHighscoreServer() {
		return INSTANCE;
	}



	public void getHighscores(final Callback<String> callback,
			final Callback<Integer> errorCallback) {
		(new GetHighscoresAsyncTask(callback, errorCallback)).execute();
	}



	/**
	 * The task's constructor checks the arguments, so a null or empty name, or a score of 0 or
	 * less, throws IllegalArgumentException on the caller's thread before any request starts.
	 */
	public void sendScore(final String playerName, final int score,
			final Callback<String> callback, final Callback<Integer> errorCallback) {
		(new SetHighscoresAsyncTask(playerName, score, callback, errorCallback)).execute();
	}

	// ------------------------------------------------------------------------
	// SUBCLASSES
	// ------------------------------------------------------------------------

	private abstract class HighscoreAsyncTask extends
	AsyncTask<Void, Void, Void> {

		private Callback<String> mCallback;
		private Callback<Integer> mErrorCallback;

		private String mResponseString;
		/**
		 * Zero means success. Any other value selects the error callback in onPostExecute.
		 */
		private int mStatusCode;

		public HighscoreAsyncTask(final Callback<String> originalCallback,
				final Callback<Integer> originalErrorCallback) {
			mCallback = originalCallback;
			mErrorCallback = originalErrorCallback;
			mResponseString = "";
			mStatusCode = 0;
		}

		/**
		 * Lets performRequest record a failure status before returning null, which doInBackground
		 * then keeps instead of replacing it with -1.
		 */
		protected final void setStatusCode(final int pStatusCode) {
			mStatusCode = pStatusCode;
		}

		/**
		 * Reads the whole body as UTF-8 into one string, and closes the reader even when a read
		 * fails.
		 */
		private String readResponseBody(final HttpResponse httpResponse)
		throws IOException {
			final HttpEntity responseEntity = httpResponse.getEntity();
			final Reader inputStreamReader = new InputStreamReader(
					responseEntity.getContent(), "utf-8");
			final StringBuilder stringBuilder = new StringBuilder();

			try {
				// Chunks of 1024 chars.
				final char[] tmp = new char[4096 / 4];
				int length;
				while ((length = inputStreamReader.read(tmp)) != -1) {
					stringBuilder.append(tmp, 0, length);
				}
			} finally {
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
			}

			return stringBuilder.toString();
		}

		/**
		 * Returns the final response, or null after setting a status through setStatusCode. Any
		 * exception thrown here becomes status -1.
		 */
		protected abstract HttpResponse performRequest() throws IOException;

		/**
		 * Any 2xx code counts as success, since the code is divided by 100: 204 / 100 gives 2,
		 * while 404 / 100 gives 4.
		 */
		@Override
		protected final Void doInBackground(final Void... params) {

			try {
				final HttpResponse response = performRequest();

				if (response == null) {
					// Only a status not already set by performRequest is replaced by -1.
					if (mStatusCode == 0) {
						mStatusCode = -1;
					}
				} else if (response.getStatusLine().getStatusCode() / 100 == 2) {
					mResponseString = readResponseBody(response);
					if (mResponseString == null) {
						mStatusCode = -1;
					}
				} else {
					mStatusCode = response.getStatusLine().getStatusCode();
				}
			} catch (final Exception e) {
				// Covers network errors and unchecked exceptions alike, so the UI side always gets
				// a callback.
				mStatusCode = -1;
			}

			return null;
		}

		/**
		 * Runs on the thread that executed the task, after doInBackground, so the callbacks can
		 * touch the UI.
		 */
		@Override
		protected void onPostExecute(final Void v) {
			super.onPostExecute(v);

			if (mStatusCode == 0) {
				mCallback.onCallback(mResponseString);
			} else {
				mErrorCallback.onCallback(mStatusCode);
			}
		}
	}

	private class GetHighscoresAsyncTask extends HighscoreAsyncTask {

		public GetHighscoresAsyncTask(final Callback<String> callback,
				final Callback<Integer> errorCallback) {
			super(callback, errorCallback);
		}

		/**
		 * Skips a pair whose name or value is null or empty. The first pair added is prefixed with
		 * '?' and each later one with '&'.
		 */
		private boolean appendFormattedGetParameter(final String paramName,
				final String paramValue, final StringBuilder paramStringBuilder) {
			if (paramName == null || "".equals(paramName) || paramValue == null
					|| "".equals(paramValue)) {
				return false;
			}

			if (paramStringBuilder.length() == 0) {
				paramStringBuilder.append('?');
			} else {
				paramStringBuilder.append('&');
			}

			paramStringBuilder.append(paramName).append('=').append(paramValue);

			return true;
		}

		@Override
		protected HttpResponse performRequest() throws IOException {
			try {
				// Every request waits one second before the network call; an interrupt only cuts
				// the wait short.
				Thread.sleep(1000);
			} catch (final InterruptedException e) {
			}

			// With the constants below, the query string becomes ?gameId=12&count=100.
			final StringBuilder paramStringBuilder = new StringBuilder("");
			appendFormattedGetParameter(GET_PARAM_GAME_ID, GAME_ID,
					paramStringBuilder);

			appendFormattedGetParameter(GET_PARAM_COUNT, "100",
					paramStringBuilder);

			final String requestString = BASE_URI + GET_ACTION
					+ paramStringBuilder.toString();
			final HttpGet httpGet = new HttpGet(requestString);

			final HttpClient httpClient = new DefaultHttpClient();
			return httpClient.execute(httpGet);
		}
	}


	private class SetHighscoresAsyncTask extends HighscoreAsyncTask {

		private String mPlayerName;
		private int mScore;

		public SetHighscoresAsyncTask(final String playerName, final int score,
				final Callback<String> callback,
				final Callback<Integer> errorCallback) {
			super(callback, errorCallback);

			if (playerName == null || "".equals(playerName)) {
				throw new IllegalArgumentException("Invalid player name");
			}

			if (score <= 0) {
				throw new IllegalArgumentException("Invalid score");
			}

			mPlayerName = playerName;
			mScore = score;
		}

		@Override
		protected HttpResponse performRequest() throws IOException {
			try {
				Thread.sleep(1000);
			} catch (final InterruptedException e) {
			}

			final HttpClient httpClient = new DefaultHttpClient();

			// A token is fetched first; its body is sent as the token parameter of the POST below.
			final String tokenRequestString = BASE_URI + TOKEN_ACTION;
			final HttpGet tokenGetRequest = new HttpGet(tokenRequestString);
			final HttpResponse tokenResponse = httpClient.execute(tokenGetRequest);

			// A null or non-2xx token reply ends the request here, and the status stays set for
			// doInBackground.
			if (tokenResponse == null) {
				setStatusCode(-1);
				return null;
			}

			final int statusCode = tokenResponse.getStatusLine().getStatusCode();
			if (statusCode / 100 != 2) {
				setStatusCode(statusCode);
				return null;
			}

			final ResponseHandler<String> handler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws for codes of 300 or
			// above, which doInBackground turns into -1.
			final String token = handler.handleResponse(tokenResponse);

			final String requestString = BASE_URI + SET_ACTION;
			final HttpPost httpPost = new HttpPost(requestString);
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(SET_PARAM_GAME, GAME_ID));
			params.add(new BasicNameValuePair(SET_PARAM_TOKEN, token));
			// The guid is always sent as the fixed value "1".
			params.add(new BasicNameValuePair(SET_PARAM_GUID, "1"));
			params.add(new BasicNameValuePair(SET_PARAM_SCORE,
					Integer.toString(mScore)));
			params.add(new BasicNameValuePair(SET_PARAM_PLAYER_NAME,
					mPlayerName));

			// Form fields are URL-encoded as UTF-8, so names with spaces or accents are sent
			// intact.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			return httpClient.execute(httpPost);
		}
	}
}
