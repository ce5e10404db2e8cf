/*
 * Uploads one image to a server as a hand-built multipart/form-data POST over HttpURLConnection
 * and returns the reply body as a UTF-8 string. setData must run before upload; until it does,
 * upload returns "" without opening a connection. The body is written in a fixed order: the id
 * text part, then the file part header and raw bytes, then the closing boundary. Any exception or
 * any status other than 200 gives "", and the finally block always disconnects.
 */
package cn.com.telvabex.interestgroup.util.nimg;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传图片（同步，在工作线程中调用）
 * POST multipart/form-data to the image server: a text part "id" and a file part "file" named
 * id.type. upload returns the server's reply ({"url":"..."}), or "" when the upload fails.
 */
public class UploadImage {

	private static final String LINE_END = "\r\n";

	private String url;
	private int timeout;
	private String id;
	private byte[] data;
	private ImageType type;

	public UploadImage(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void setData(String id, byte[] data, ImageType type) throws Exception {
		if (data == null || type == null) {
			throw new IllegalArgumentException("no image data");
		}
		// A null id becomes a random UUID, so the file name is never "null.jpg".
		this.id = id == null ? UUID.randomUUID().toString() : id;
		this.data = data;
		this.type = type;
	}

	public String upload(Context context) {
		if (data == null) {
			return "";
		}
		HttpURLConnection conn = null;
		try {
			// The boundary is random per request, so it is very unlikely to occur inside the image
			// bytes and cut the part short.
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The same timeout, in milliseconds, limits both connecting and each read.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"id\"" + LINE_END + LINE_END
					+ id + LINE_END).getBytes("UTF-8"));
			out.write(("--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + id + "." + type.getValue() + "\"" + LINE_END
					+ "Content-Type: image/" + (type == ImageType.JPG ? "jpeg" : type.getValue()) + LINE_END + LINE_END).getBytes("UTF-8"));
			out.write(data);
			// The leading CRLF ends the binary data before the final "--boundary--" delimiter.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Only exactly 200 counts as success; 201 or a redirect also yields "".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
