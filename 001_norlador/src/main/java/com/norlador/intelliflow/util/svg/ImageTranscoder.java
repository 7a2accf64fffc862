package com.norlador.intelliflow.util.svg;

import com.norlador.intelliflow.util.Base64;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.apache.batik.ext.awt.image.codec.imageio.ImageIOJPEGImageWriter;
import org.apache.batik.ext.awt.image.spi.ImageWriterRegistry;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;

/**
 * Image conversion: renders the SVG diagrams of SvgExporter to raster images.
 */
public class ImageTranscoder {

	/**
	 * JPEG quality handed to Batik (0 to 1).
	 */
	private static final float JPEG_QUALITY = 0.8f;

	static {
		// The JPEG writer that batik-codec registers by default needs com.sun.image.codec.jpeg,
		// which the JDK no longer has; the javax.imageio one of the same jar takes its place.
		ImageWriterRegistry.getInstance().register(new ImageIOJPEGImageWriter());
	}

	/**
	 * Renders the SVG text to a JPEG image (white background, the size the SVG declares) and
	 * returns the image bytes Base64-encoded, without line breaks. Rendering needs no display
	 * (Batik draws into an off-screen image), so it also runs in a headless JVM.
	 *
	 * @param svgXml SVG document text
	 * @return Base64 text of the JPEG bytes
	 */
	public static String convertJPEG_Base64(String svgXml) throws Exception {
		JPEGTranscoder transcoder = new JPEGTranscoder();
		transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(JPEG_QUALITY));
		transcoder.addTranscodingHint(JPEGTranscoder.KEY_BACKGROUND_COLOR, Color.white);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TranscoderInput input = new TranscoderInput(new StringReader(svgXml));
		TranscoderOutput output = new TranscoderOutput(out);
		transcoder.transcode(input, output);
		out.flush();
		out.close();
		return Base64.encodeToString(out.toByteArray(), false);
	}
}
