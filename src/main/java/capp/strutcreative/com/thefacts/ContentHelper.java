package capp.strutcreative.com.thefacts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.strutcreative.capp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContentHelper {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Kept outside getFilesDir(), since UpdateDatabaseTask deletes every file there that is not a
	 * referenced image.
	 */
	private static File appDataFile(Context context) {
		return new File(context.getDir("appdata", Context.MODE_PRIVATE), "app_data");
	}

	/**
	 * Returns a new empty AppData when nothing is stored or the stored data cannot be read.
	 */
	public static AppData loadAppData(Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(appDataFile(context)));
			try {
				return (AppData) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			return new AppData();
		}
	}

	public static void saveAppData(Context context, AppData appData) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(appDataFile(context)));
			try {
				out.writeObject(appData);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The last segment of the URL is the name the image is stored under.
	 */
	public static String buildImageUrl(Context context, String path) {
		return context.getString(R.string.content_base_url) + path;
	}

	/**
	 * Drops leading "../" and "./" segments: "../images/x.png" gives "images/x.png".
	 */
	public static String trimToParentPath(String path) {
		while (path.startsWith("../") || path.startsWith("./")) {
			path = path.substring(path.indexOf('/') + 1);
		}
		return path;
	}

	public static boolean fileExists(Context context, String fileName) {
		return new File(context.getFilesDir(), fileName).exists();
	}

	public static void deleteFile(Context context, String fileName) {
		new File(context.getFilesDir(), fileName).delete();
	}

	/**
	 * Makes an HTML link of a URL, adding http:// to the href when the URL has no scheme.
	 */
	public static String linkify(String url) {
		if (url.length() == 0) {
			return url;
		}
		String href = url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? url : "http://" + url;
		return "<a href=\"" + href + "\">" + url + "</a>";
	}

	public static String readDefaultEmail(Context context) {
		try {
			InputStream in = context.getAssets().open("default_email.html");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static String stripParagraphTags(String text) {
		return text.replace("<p>", "").replace("</p>", "");
	}
}
