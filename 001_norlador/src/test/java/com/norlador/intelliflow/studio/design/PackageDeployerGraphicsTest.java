/*
 * Checks PackageDeployer.saveGraphics on a template read from test XML with a hand-made layout
 * attached. saveGraphics writes the template's diagram to Wf_TemplateGraphics as SVG text plus a
 * Base64 JPEG, and the test reads that row back through JDBC. The layout gives each node in
 * HANDLES a vertex and each route a two-point edge. Those coordinates fix the diagram's size,
 * which the SVG header and the decoded image must both match.
 */
package com.norlador.intelliflow.studio.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.norlador.intelliflow.flowmodel.xml.Coordinate;
import com.norlador.intelliflow.flowmodel.xml.Coordinates;
import com.norlador.intelliflow.flowmodel.xml.CoordinatesItem;
import com.norlador.intelliflow.flowmodel.xml.Edge;
import com.norlador.intelliflow.flowmodel.xml.Edges;
import com.norlador.intelliflow.flowmodel.xml.EdgesItem;
import com.norlador.intelliflow.flowmodel.xml.Route;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplateGraphics;
import com.norlador.intelliflow.flowmodel.xml.Vertex;
import com.norlador.intelliflow.flowmodel.xml.Vertexes;
import com.norlador.intelliflow.flowmodel.xml.VertexesItem;
import com.norlador.intelliflow.flowmodel.xml.TemplateXmlTest;
import com.norlador.intelliflow.TestDb;
import com.norlador.intelliflow.util.Base64;

/**
 * Deploying a template stores its diagram as SVG and as a JPEG rendering of it.
 */
public class PackageDeployerGraphicsTest {

	/**
	 * These must be the node handles of the template TemplateXmlTest.readSimple returns, in
	 * left-to-right order; layout and point both index into this array.
	 */
	private static final String[] HANDLES = { "h_start", "h_apply", "h_split", "h_autoA", "h_autoB", "h_join", "h_done" };

	@Test
	public void deployStoresTheSvgWithItsNodesAndADecodableJpeg() throws Exception {
		TestDb.init();
		Template template = TemplateXmlTest.readSimple();
		// The time suffix keeps the handle apart from rows of other runs, and the finally block
		// deletes the row saved under it.
		String handle = "parts_graphics_" + System.currentTimeMillis();
		template.setHandle(handle);
		template.setTemplateGraphics(layout(template));

		Connection conn = TestDb.dataSource().getConnection();
		try {
			PackageDeployer.saveGraphics(template);

			PreparedStatement ps = conn.prepareStatement(
					"select Svg, ImageKind, RasterImage from Wf_TemplateGraphics where TemplateHandle=?");
			ps.setString(1, handle);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			String svg = rs.getString(1);
			for (int i = 0; i < HANDLES.length; i++) {
				// Each node must appear both as a definition with its handle as id and as a use
				// referring to that id.
				assertTrue(HANDLES[i], svg.indexOf("id=\"" + HANDLES[i] + "\"") >= 0);
				assertTrue(HANDLES[i], svg.indexOf("xlink:href=\"#" + HANDLES[i] + "\"") >= 0);
			}
			assertTrue(svg.indexOf(">Apply<") >= 0);
			// The SVG embeds at least one PNG picture as a data URI.
			assertTrue(svg.indexOf("data:image/png;base64,") >= 0);
			assertEquals("image/jpeg", rs.getString(2));

			// RasterImage holds Base64 text; ImageIO.read returns null when no reader can decode
			// the bytes, so the assertNotNull below checks the JPEG is valid.
			BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(Base64.decodeFast(rs.getString(3))));
			assertNotNull(jpeg);
			// The image has the size the SVG declares: 96 and 64 beyond the right- and bottom-most
			// line ends (616, and 116 moved down 10 below a node's centre).
			assertTrue(svg.indexOf("width=\"712\"") >= 0);
			assertTrue(svg.indexOf("height=\"190\"") >= 0);
			assertEquals(712, jpeg.getWidth());
			assertEquals(190, jpeg.getHeight());
		} finally {
			PreparedStatement del = conn.prepareStatement("delete from Wf_TemplateGraphics where TemplateHandle=?");
			del.setString(1, handle);
			del.executeUpdate();
			conn.close();
		}
	}

	/** One vertex per node, left to right, and a straight edge per route. */
	private static TemplateGraphics layout(Template template) {
		TemplateGraphics graphics = new TemplateGraphics();
		Vertexes vertexes = new Vertexes();
		for (int i = 0; i < HANDLES.length; i++) {
			Vertex vertex = new Vertex();
			vertex.setHandle(HANDLES[i]);
			// Vertex i sits at x = i*100 and alternates between y = 0 and y = 100, so h_apply (i =
			// 1) is at (100, 100).
			vertex.setCoordinate(coordinate(i * 100, i % 2 * 100));
			VertexesItem item = new VertexesItem();
			item.setVertex(vertex);
			vertexes.addVertexesItem(item);
		}
		graphics.setVertexes(vertexes);
		Edges edges = new Edges();
		// Each route of the template becomes one straight edge from its from node to its to node,
		// with no bends.
		for (int i = 0; i < template.getRoutes().getRoutesItemCount(); i++) {
			Route route = template.getRoutes().getRoutesItem(i).getRoute();
			Coordinates points = new Coordinates();
			points.addCoordinatesItem(point(route.getFromNodeHandle()));
			points.addCoordinatesItem(point(route.getToNodeHandle()));
			Edge edge = new Edge();
			edge.setHandle(route.getHandle());
			edge.setCoordinates(points);
			EdgesItem item = new EdgesItem();
			item.setEdge(edge);
			edges.addEdgesItem(item);
		}
		graphics.setEdges(edges);
		return graphics;
	}

	private static CoordinatesItem point(String handle) {
		// A route end whose handle is not in HANDLES gets index -1 and lands at (-84, -84), so the
		// template's routes must join only the listed nodes.
		int i = java.util.Arrays.asList(HANDLES).indexOf(handle);
		CoordinatesItem item = new CoordinatesItem();
		// Line ends sit 16 right of and below the vertex corner; for h_done (i = 6) that is (616,
		// 16), and for any odd i the y is 116.
		item.setCoordinate(coordinate(i * 100 + 16, i % 2 * 100 + 16));
		return item;
	}

	private static Coordinate coordinate(int x, int y) {
		Coordinate coordinate = new Coordinate();
		coordinate.setXOffset(x);
		coordinate.setYOffset(y);
		return coordinate;
	}
}
