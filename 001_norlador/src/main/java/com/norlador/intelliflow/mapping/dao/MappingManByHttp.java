/*
 * HTTP client for a remote mappingMgmtServlet. constructUrl builds the servlet URL, and requests
 * travel in one of two ways. The delete and get calls send a serialized parameter map through
 * sendObjectRequest and read one serialized object back. The deploy and update calls instead POST
 * a form body built by buildContent over getHttpURLConnection. Their reply is a serialized
 * Boolean, followed on false by a string-encoded MappingException. Every public call rethrows
 * failures as MappingException.
 */
package com.norlador.intelliflow.mapping.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.util.J2EEServerUtil;
import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.intelliflow.util.ObjectStringUtil;
import com.norlador.intelliflow.util.PropertiesUtil;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MappingManByHttp {

	public static String DEFAULT_BIZCODECHAIN = "%";

	/**
	 * The PARAM_ constants are the keys placed in the request map or form body, so they must match
	 * what the servlet reads.
	 */
	public static String PARAM_MAINVERSION = "mainVersion";

	public static String PARAM_PKGID = "pkgId";

	public static String PARAM_SUBVERSION = "subVersion";

	public static String PARAM_TMPLID = "tmplId";

	public static String PARAM_REVERT = "revert";

	public static String PARAM_XMLSTR = "mappingXmlStr";

	/**
	 * Treats the array as alternating key and value. Even indexes get "=", odd indexes get "&",
	 * and the final separator is cut off, so {"a","b","c","d"} becomes "a=b&c=d". Each entry is
	 * URL-encoded as ISO-8859-1, and the array must be non-empty because the trim shortens the
	 * buffer by one.
	 */
	public static String buildContent(String ps_a[])
			throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < ps_a.length; i++) {
			buf.append(URLEncoder.encode(ps_a[i], "ISO-8859-1"));
			if (i % 2 == 0)
				buf.append("=");
			else
				buf.append("&");
		}

		buf.setLength(buf.length() - 1);
		return buf.toString();
	}

	public static String constructUrl(DistributedServerVO pvo_s,
			String ps_servletMethod) throws MappingException {
		// The URL ends in "&" so further query parameters can be appended directly.
		String urlStr = "http://" + pvo_s.getNetAddress() + ":"
				+ pvo_s.getHttpPort() + J2EEServerUtil.getContextPath()
				+ "/mappingMgmtServlet?methodName=" + ps_servletMethod + "&";
		WorkflowLog.info("url:"+urlStr);
		return urlStr;
	}

	public static String constructUrl(String ps_servletMethod)
			throws MappingException,WorkflowException {
		// 获取配置文件中的J2EE Server类型
		String j2eeType = PropertiesUtil.getPropertyValue("J2EEServerType");
		// The property key is the configured server type plus ".HttpUrl", so type "abc" reads
		// "abc.HttpUrl". A missing or blank value fails below.
		String propName = j2eeType + "."+
				"HttpUrl";
		String serverUrl = PropertiesUtil.getPropertyValue(propName);
		if (serverUrl == null || serverUrl.trim().equals("")) {
			throw new MappingException("construct Mapping Url is error");
		}
		return serverUrl + J2EEServerUtil.getContextPath()
				+ "/mappingMgmtServlet?methodName=" + ps_servletMethod + "&";
	}

	public static boolean deleteActionMapping(String ps_pkgId, String ps_tmplId)
			throws MappingException {
		try {
			String urlStr = constructUrl("deleteActionMapping2");
			WorkflowLog.debug(urlStr);
			Map httpParams = new HashMap();
			// Null ids are replaced by "" so the serialized map never carries null values.
			httpParams.put(PARAM_PKGID, ps_pkgId == null ? "" : ps_pkgId);
			httpParams.put(PARAM_TMPLID, ps_tmplId == null ? "" : ps_tmplId);
			Object obj = sendObjectRequest(urlStr, httpParams);
			// The servlet's reply must be a Boolean; any other object fails this cast and is
			// wrapped like every other Throwable.
			return ((Boolean) obj).booleanValue();
		} catch (Throwable e) {
			throw new MappingException(e);
		}

	}

	public static boolean deleteActionMapping(String ps_pkgId,
			String ps_tmplId, int pi_mainVersion, int pi_subVersion)
			throws MappingException {
		try {
			String urlStr = constructUrl("deleteActionMapping4");
			WorkflowLog.debug(urlStr);
			Map httpParams = new HashMap();
			httpParams.put(PARAM_PKGID, ps_pkgId == null ? "" : ps_pkgId);
			httpParams.put(PARAM_TMPLID, ps_tmplId == null ? "" : ps_tmplId);
			httpParams.put(PARAM_MAINVERSION, String.valueOf(pi_mainVersion));
			httpParams.put(PARAM_SUBVERSION, String.valueOf(pi_subVersion));

			Object obj = sendObjectRequest(urlStr, httpParams);
			return ((Boolean) obj).booleanValue();
		} catch (Throwable e) {
			throw new MappingException(e);
		}
	}

	public static void deployDesignMapping(ActionMappings pdo_mappings)
			throws MappingException {
		try {
			String urlStr = constructUrl("deployDesignMapping");
			HttpURLConnection con = getHttpURLConnection(urlStr);
			OutputStream out = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			String outPutStr[] = new String[] {
					PARAM_XMLSTR, ObjectStringUtil.objectToString(pdo_mappings) };
			dos.writeBytes(buildContent(outPutStr));
			dos.flush();
			// Closing the request body before getInputStream completes the request, and the
			// response is only read afterwards.
			dos.close();
			InputStream is = con.getInputStream();
			try {
				ObjectInputStream dis = ObjectSerializationUtil.filteredInputStream(is);
				Boolean result0 = (Boolean) dis.readObject();

				// On false, the second object is a string that ObjectStringUtil turns back into
				// the server's MappingException, which is rethrown here.
				if (!result0.booleanValue()) {
					Object ret = dis.readObject();
					Object obj = ObjectStringUtil.stringToObject((String) ret);
					throw new MappingException((MappingException) obj);
				}
			} finally {
				is.close();
			}
		} catch (MappingException e) {
			throw e;
		} catch (Throwable e) {
			throw new MappingException(e);
		}

	}

	public static DesignMappingVO getDesignMapping(String ps_pkgId,
			String ps_tmplId, int pi_mainVersion, int pi_subVersion,
			boolean pb_revert) throws MappingException {
		try {
			String urlStr = constructUrl("getDesignMapping");
			WorkflowLog.debug(urlStr);
			Map httpParams = new HashMap();
			httpParams.put(PARAM_PKGID, ps_pkgId == null ? "" : ps_pkgId);
			httpParams.put(PARAM_TMPLID, ps_tmplId == null ? "" : ps_tmplId);
			httpParams.put(PARAM_MAINVERSION, String.valueOf(pi_mainVersion));
			httpParams.put(PARAM_SUBVERSION, String.valueOf(pi_subVersion));
			// Unlike the other values, revert goes into the map as a Boolean object rather than a
			// string.
			httpParams.put(PARAM_REVERT, new Boolean(pb_revert));
			return (DesignMappingVO) sendObjectRequest(urlStr, httpParams);
		} catch (Throwable e) {
			throw new MappingException(e);
		}

	}

	public static HttpURLConnection getHttpURLConnection(String urlStr)
			throws IOException {
		URLConnection con = (new URL(urlStr)).openConnection();
		// A URL whose connection is not HTTP yields null here instead of an exception.
		if (!(con instanceof HttpURLConnection))
			return null;
		HttpURLConnection hcon = (HttpURLConnection) con;
		hcon.setDoOutput(true);
		hcon.setUseCaches(false);
		hcon.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// A form-encoded POST with caching off, which buildContent's output matches.
		hcon.setRequestMethod("POST");
		return hcon;
	}

	private static Object sendObjectRequest(String ps_urlStr,
			Object po_httpParams) throws IOException, ClassNotFoundException {
		// A null parameter map is sent as an empty string, so the servlet always receives an
		// object.
		if (po_httpParams == null)
			po_httpParams = "";
		URLConnection con = (new URL(ps_urlStr)).openConnection();
		if (!(con instanceof HttpURLConnection)) {
			return new IOException("Wrong connection type method getObjectHttpURLConnection");
		}
		con.setDoOutput(true);
		con.setDoInput(true);
		// No request method is set. HttpURLConnection turns a GET into a POST once getOutputStream
		// is called with output enabled.
		con.setRequestProperty("Content-Type", "application/octet-stream");
		con.connect();
		ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
		out.writeObject(po_httpParams);
		out.flush();
		out.close();
		InputStream is = con.getInputStream();
		try {
			// Exactly one object is read back, through ObjectSerializationUtil's filtered stream,
			// and the finally block closes the response stream even if deserialization fails.
			ObjectInputStream dis = ObjectSerializationUtil.filteredInputStream(is);
			return dis.readObject();
		} finally {
			is.close();
		}
	}

	public static void updateDesignMapping(ActionMappings pdo_mappings)
			throws MappingException {
		try {
			String urlStr = constructUrl("updateDesignMapping");
			WorkflowLog.debug(urlStr);
			HttpURLConnection con = getHttpURLConnection(urlStr);
			OutputStream out = con.getOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			String paramArray[] = new String[] {
					PARAM_XMLSTR, ObjectStringUtil.objectToString(pdo_mappings) };
			dos.writeBytes(buildContent(paramArray));
			dos.flush();
			dos.close();
			InputStream is = con.getInputStream();
			try {
				ObjectInputStream dis = ObjectSerializationUtil.filteredInputStream(is);
				Boolean result0 = (Boolean) dis.readObject();
				if (!result0.booleanValue()) {

					Object tempObject = dis.readObject();

					Object obj = ObjectStringUtil.stringToObject((String) tempObject);

					throw new MappingException((MappingException) obj);

				}
			} finally {
				is.close();
			}
		} catch (Throwable e) {
			throw new MappingException(e);
		}

	}

}
