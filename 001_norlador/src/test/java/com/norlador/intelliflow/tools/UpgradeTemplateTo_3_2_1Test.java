/*
 * Runs UpgradeTemplateTo_3_2_1.main on the tools-simple template file, writing into a fresh
 * temporary folder, and checks the file written there. The first test reads the output back as a
 * WfFile and checks that the package id and the template handle survive. The second test checks
 * that a name in Chinese characters comes through unchanged.
 */
package com.norlador.intelliflow.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;

/**
 * UpgradeTemplateTo_3_2_1 run as on the command line on templates/tools-simple.imdl.
 */
public class UpgradeTemplateTo_3_2_1Test {

	@Test
	public void fileIsConvertedIntoOutputFolder() throws Exception {
		File in = new File(UpgradeTemplateTo_3_2_1Test.class.getResource("/templates/tools-simple.imdl").toURI());
		File outDir = Files.createTempDirectory("upgraded").toFile();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Capturing stdout lets the test check the success line that main prints.
		System.setOut(new PrintStream(printed, true));
		try {
			UpgradeTemplateTo_3_2_1.main(new String[] { "-f", in.getPath(), "-o", outDir.getPath() });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Successfully upgrade imdl file " + in.getPath()));

		// The upgraded file keeps the input's file name, placed in the output folder.
		File saved = new File(outDir, "tools-simple.imdl");
		assertTrue(saved.isFile());
		WfFile wfFile = (WfFile) EngineXmlParser.unmarshal(WfFile.class, new FileReader(saved), false);
		assertEquals("toolstest", wfFile.getWfPackage().getId());
		// The template keeps the handle it had in the input file.
		assertEquals("E84EA8EDCC2893910001000000000000",
				wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate().getHandle());
	}

	@Test
	public void chineseNameKeepsItsCharacters() throws Exception {
		File template = new File(UpgradeTemplateTo_3_2_1Test.class.getResource("/templates/tools-simple.imdl").toURI());
		String xml = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
		File inDir = Files.createTempDirectory("chinese").toFile();
		File in = new File(inDir, "tools-simple.imdl");
		// Only the package name is changed, and the file is written as UTF-8 into its own folder,
		// keeping the expected file name.
		Files.write(in.toPath(), xml.replace("<name>Tools test</name>", "<name>工具测试</name>").getBytes(StandardCharsets.UTF_8));
		File outDir = Files.createTempDirectory("upgraded").toFile();

		UpgradeTemplateTo_3_2_1.main(new String[] { "-f", in.getPath(), "-o", outDir.getPath() });

		// read as the XML declaration of the written file says
		File saved = new File(outDir, "tools-simple.imdl");
		// DocumentBuilder.parse on a File decodes by the file's own XML declaration, so a wrong
		// declared encoding would garble the name.
		assertEquals("工具测试", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(saved)
				.getElementsByTagName("name").item(0).getTextContent());
	}
}
