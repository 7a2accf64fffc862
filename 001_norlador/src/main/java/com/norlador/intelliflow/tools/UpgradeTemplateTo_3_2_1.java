/*
 * Command-line tool that reads IntelliFlow workflow definition XML with Castor, rewrites package,
 * template and policy data, and writes the result as pretty-printed GB18030 XML under an output
 * directory. main checks the options, then either walks an input directory through
 * upgradeDirectory and ImdlFileFilter or hands one file straight to upgradeImdlFile.
 * upgradeImdlFile reads the file through unmarshalFile, merges a neighbouring policy file, stamps
 * identifiers and versions, calls FlowModelChangeUtil, works out the output path and hands the
 * object to saveWfFile. Reading and writing share the static xmlResolver, which the static
 * initializer sets up before any of these methods can run.
 */
package com.norlador.intelliflow.tools;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.assign.xml.types.AssignPolicyTypeType;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplatePackage;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.util.FlowModelChangeUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.castor.mapping.BindingType;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.Text;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.exolab.castor.xml.ClassDescriptorResolverFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.XMLClassDescriptorResolver;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// Upgrades workflow definition files (*.imdl, and *.itmp together with
// their *.iply policy files) and writes them as *.imdl to an output directory.
public class UpgradeTemplateTo_3_2_1 {
	/**
	 * Its length of five characters is hard-coded where the save path swaps this suffix for
	 * ".imdl", so that count must follow any change to this value.
	 */
	private static String templateFileExtension = ".itmp";
	private static String policyFileExtension = ".iply";

	/**
	 * One resolver is shared by every Unmarshaller in unmarshalFile and every Marshaller in
	 * saveWfFile.
	 */
	private static XMLClassDescriptorResolver xmlResolver;
	static {
		xmlResolver = (XMLClassDescriptorResolver) ClassDescriptorResolverFactory
				.createClassDescriptorResolver(BindingType.XML);
		// The factory's resolver has no Castor context and so no introspector for the classes
		// without a descriptor; it gets the context that Castor's static marshal uses.
		xmlResolver.setInternalContext(new org.castor.xml.BackwardCompatibilityContext());
	}

	/**
	 * Every error path prints a message and returns normally instead of exiting with a status, so
	 * callers cannot tell success from failure by the exit code.
	 */
	public static void main(String[] args) throws ParseException {

		Options options = new Options();
		options.addOption("h", "help", false, "Get the help information");
		Option dirOpt;
		Option outOpt;
		Option fileOpt;
		{
			// OptionBuilder keeps its settings in static state until create is called, so each
			// block must finish configuring one option and call create before the next block
			// starts.
			OptionBuilder.withLongOpt("dir");
			OptionBuilder.hasArg();
			OptionBuilder.withArgName("dir-contains-template-files");
			OptionBuilder
					.withDescription("Directory contains *.imdl, *.itmp, *.iply files");
			dirOpt = OptionBuilder.create("d");
		}
		{
			OptionBuilder.withLongOpt("out");
			OptionBuilder.hasArg();
			OptionBuilder.withArgName("output-dir");
			OptionBuilder.withDescription("Output directory");
			outOpt = OptionBuilder.create("o");
		}
		{
			OptionBuilder.withLongOpt("file");
			OptionBuilder.hasArg();
			OptionBuilder.withArgName("template-file");
			OptionBuilder
					.withDescription("Path & file name of an template file, extension name is imdl or itmp");
			fileOpt = OptionBuilder.create("f");
		}
		options.addOption(dirOpt);
		options.addOption(outOpt);
		options.addOption(fileOpt);

		HelpFormatter formatter = new HelpFormatter();
		CommandLineParser parser = null;
		CommandLine commandLine = null;

		parser = new PosixParser();
		try {
			commandLine = parser.parse(options, args);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
			formatter.printHelp(
					"java com.norlador.intelliflow.tools.UpgradeTemplateTo_3_2_1",
					options);
			return;
		}

		// Help is also shown when no option at all is given, before the check that requires -o.
		if (commandLine.hasOption("h")
				|| commandLine.getOptions().length == 0) {
			formatter
					.printHelp(
							"java com.norlador.intelliflow.tools.UpgradeTemplateTo_3_2_1",
							options);
			return;
		}

		String dir = null;
		String why = null;
		String file = null;

		if (commandLine.hasOption("d")) {
			dir = commandLine.getOptionValue("d");
		}
		if (commandLine.hasOption("f")) {
			file = commandLine.getOptionValue("f");
		}
		// The output option is mandatory. When both -d and -f are given, the directory is handled
		// first and then the single file, and both write into the same output directory.
		if (commandLine.hasOption("o")) {
			String o = commandLine.getOptionValue("o");
			// The comparison is on the raw option strings, so only identical spellings of the same
			// directory are rejected here.
			if (dir != null && dir.equals(o)) {
				System.out
						.println("The output directory cannot be the same as the input directory.");
				return;
			}
			File outDir = new File(o);
			if (!outDir.exists()) {
				try {
					// mkdirs also creates any missing parent directories. A false return covers
					// cases where the directory could not be made.
					if (outDir.mkdirs()) {
						System.out
								.println(o + " does not exist, create it.");
					} else {
						System.out.println("Cannot create output directory.");
						return;
					}
				} catch (Exception e) {
					System.out
							.println("Create output directory error, message is "
									+ e.getMessage());
					outDir = null;
					return;
				}
			}
			if (dir != null) {
				File dirFile = new File(dir);
				if (!dirFile.exists()) {
					System.out.println("Directory " + dir + " does not exist.");
					return;
				}
				if (dirFile.isFile()) {
					System.out.println(dir + " is not a directory.");
					return;
				}
				// The input directory is passed as both the base and the starting point, so each
				// output file keeps its path relative to that base.
				upgradeDirectory(dirFile, dirFile, outDir);
				System.out
						.println("Handled all *.imdl, *.itmp, and *.iply files in directory "
								+ dir);
			}
			if (file != null) {
				File f = new File(file);
				if (!f.exists()) {
					System.out
							.println("IntelliFlow's workflow definition file "
									+ f + " does not exist.");
					return;
				}
				if (f.isDirectory()) {
					if (file.endsWith(".imdl")
							|| file.endsWith(templateFileExtension)) {

					} else {
						System.out.println(f
								+ " is not an IntelliFlow's workflow definition file.");
						return;
					}
				}
				// A null base makes the output file land directly in the output directory under
				// its own name.
				upgradeImdlFile(f, null, outDir);
			}
		} else {
			System.out
					.println("You must provide the output directory through option -o or --out.");
			formatter
					.printHelp(
							"java com.norlador.intelliflow.tools.UpgradeTemplateTo_3_2_1",
							options);
			return;
		}
	}

	/**
	 * Recurses depth-first. baseDir stays fixed through the recursion while dirFile moves down the
	 * tree, and only regular files reach upgradeImdlFile.
	 */
	private static void upgradeDirectory(File baseDir, File dirFile,
			File outDir) {
		if (dirFile.isDirectory()) {
			// The filter keeps subdirectories together with *.imdl and *.itmp files. A *.iply file
			// is therefore never upgraded on its own and is read only through its template.
			File imdlFiles[] = dirFile.listFiles(new ImdlFileFilter());
			for (int i = 0; i < imdlFiles.length; i++) {
				upgradeDirectory(baseDir, imdlFiles[i], outDir);
			}
		}

		if (dirFile.isFile()) upgradeImdlFile(dirFile, baseDir, outDir);
	}

	/**
	 * Returns true only when the upgraded file was written. A *.itmp file holds a bare package, so
	 * it is read as a WfPackage and wrapped in a new WfFile. Any other file is read as a complete
	 * WfFile.
	 */
	private static boolean upgradeImdlFile(File imdlFile, File baseDir,
			File outDir) {
		System.out.println("Upgrading imdl file: " + imdlFile.getPath());
		WfFile wfFile = null;
		if (imdlFile.getName().endsWith(templateFileExtension)) { // itmp
			WfPackage wfPackage = (WfPackage) unmarshalFile(WfPackage.class,
					imdlFile);
			if (wfPackage != null) {
				wfFile = new WfFile();
				wfFile.setWfPackage(wfPackage);
			}
		} else {
			wfFile = (WfFile) unmarshalFile(WfFile.class, imdlFile);
		}
		if (wfFile == null) {
			System.out.println("Cannot upgrade imdl file " + imdlFile.getPath());
			return false;
		}

		// template package
		String packageId = wfFile.getWfPackage().getId();
		String packageName = wfFile.getWfPackage().getName();
		String packageRemark = wfFile.getWfPackage().getRemark();
		ParentPackagePath ppp = wfFile.getWfPackage().getParentPackagePath();
		// The parent packages keep their order from the file, and the file's own package is
		// appended last.
		List<PackageVO> packageVOs = new ArrayList<PackageVO>();
		if (ppp != null) {
			TemplatePackage tp[] = ppp.getTemplatePackage();
			if (tp != null) {
				for (int i = 0; i < tp.length; i++) {
					PackageVO packageVO = new PackageVO();
					packageVO.setId(tp[i].getId());
					packageVO.setName(tp[i].getName());
					packageVO.setRemark(tp[i].getRemark());
					packageVOs.add(packageVO);
				}
			}
		}
		PackageVO packageVO = new PackageVO();
		packageVO.setId(packageId);
		packageVO.setName(packageName);
		packageVO.setRemark(packageRemark);
		packageVOs.add(packageVO);

		// template
		Template template = wfFile.getWfPackage().getTemplates()
				.getTemplatesItem(0).getTemplate();
		// Only the first template entry supplies the id, name, remark and versions used for all
		// stamping below.
		String id = template.getId();
		String name = template.getName();
		String remark = template.getRemark();
		int mainVersion = template.getMainVersion();
		int subVersion = template.getSubVersion();
		
		// combine policy file to *.itmp file
		if (imdlFile.getName().endsWith(templateFileExtension)
				&& imdlFile.getName().indexOf("_") >= 0) {
			String fileName = imdlFile.getName();
			// The policy file sits next to the template and is named after the part of the
			// template name before the first "_". For example "order_1_0.itmp" pairs with
			// "order_policy.iply". A name without "_" has no policy file to combine.
			String policyFilePath = imdlFile.getParent() + File.separator
					+ fileName.substring(0, fileName.indexOf("_")) + "_policy"
					+ policyFileExtension;
			File policyFile = new File(policyFilePath);
			AssignPolicies assignPoliciesFromFile = (AssignPolicies) unmarshalFile(
					AssignPolicies.class, policyFile);
			if (assignPoliciesFromFile != null
					&& assignPoliciesFromFile.getAssignPolicy() != null
					&& assignPoliciesFromFile.getAssignPolicy().length > 0)
				wfFile.addAssignPolicies(assignPoliciesFromFile);
		}

		// AssignPolicies
		AssignPolicies[] assignPoliciesArray = wfFile.getAssignPolicies();
		if (assignPoliciesArray != null) {
			for (int aa = 0; aa < assignPoliciesArray.length; aa++) {
				AssignPolicies assignPolicies = assignPoliciesArray[aa];
				assignPolicies.setSchemaVersion("3.0");
				assignPolicies.setPackageId(packageId);
				assignPolicies.setTemplateId(id);
				assignPolicies.setMainVersion(mainVersion);
				assignPolicies.setSubVersion(subVersion);
				AssignPolicy[] assignPolicies2 = assignPolicies
						.getAssignPolicy();
				if (assignPolicies2 != null) {
					for (int bb = 0; bb < assignPolicies2.length; bb++) {
						AssignPolicy ap = assignPolicies2[bb];
						// Shared policies are turned into specialized ones pinned to this template
						// version. Policies of any other type keep their own versions.
						if (ap.getType() == AssignPolicyTypeType.SHARED) {
							ap.setType(AssignPolicyTypeType.SPECIALIZED);
							ap.setMainVersion(mainVersion);
							ap.setSubVersion(subVersion);
						}
					}
				}
			}
		}
		// Action mappings, when present, receive the same package, template and version stamp as
		// the policies.
		ActionMappings actionMappings = wfFile.getActionMappings();
		if (actionMappings != null) {
			actionMappings.setPackageId(packageId);
			actionMappings.setTemplateId(id);
			actionMappings.setMainVersion(mainVersion);
			actionMappings.setSubVersion(subVersion);
		}

		// change wfFile
		FlowModelChangeUtil.changeWfFile(wfFile, packageVOs, id, name, remark,
				mainVersion, subVersion);

		String imdlFilePath = imdlFile.getPath();
		String outDirPath = outDir.getPath();
		String baseDirPath = null;
		if (baseDir != null) {
			baseDirPath = baseDir.getPath();
		}
		String saveFilePath = null;
		// Relative path example: base "in", file "in/a/x.imdl", output "out" gives "out" +
		// "/a/x.imdl" = "out/a/x.imdl". The substring relies on the file path starting with the
		// base path, which holds because listFiles builds child paths from the parent's path.
		if (baseDirPath == null) {
			saveFilePath = outDirPath + File.separator + imdlFile.getName();
		} else {
			saveFilePath = outDirPath
					+ imdlFilePath.substring(baseDirPath.length());
		}
		// The path is printed before the extension is swapped, so a template file is shown here
		// with its .itmp name.
		System.out.println("Save to " + saveFilePath);
		if (saveFilePath.endsWith(templateFileExtension)) {
			// Example: "out/order_1_0.itmp" loses its last five characters, ".itmp", and becomes
			// "out/order_1_0.imdl".
			saveFilePath = saveFilePath.substring(0,
					saveFilePath.length() - 5)
					+ ".imdl";
		}
		boolean saved = saveWfFile(wfFile, saveFilePath);
		if (saved) {
			System.out
					.println("Successfully upgrade imdl file " + imdlFilePath);
		} else {
			System.out.println("Cannot upgrade imdl file " + imdlFilePath);
		}
		return saved;
	}

	/**
	 * Returns true only when marshalling and closing both succeed. On any exception it prints the
	 * trace, closes the writer, deletes the partly written file and returns false.
	 */
	private static boolean saveWfFile(WfFile wfFile, String sFileName) {
		File file = new File(sFileName);
		String parentDir = file.getParent();
		File parent = new File(parentDir);
		if (!parent.exists()) {
			// The relative output path may contain subdirectories that do not exist yet in the
			// output tree.
			parent.mkdirs();
		}
		Writer fileWriter = null;
		boolean bSaveFailed = false;
		try {
			fileWriter = new OutputStreamWriter(new FileOutputStream(file),
					"GB18030");
			OutputFormat outputFormat = OutputFormat.createPrettyPrint();
			// Text content is written unchanged, so whitespace inside text elements survives the
			// pretty-printing.
			outputFormat.setTrimText(false);
			// The XML declaration has to name the same charset that the OutputStreamWriter encodes
			// with.
			outputFormat.setEncoding("GB18030");
			XMLFormatter xmlWriter = new XMLFormatter(fileWriter, outputFormat);

			// XMLFormatter is passed as the SAX content handler, so Castor's events go through
			// dom4j's writer and the pretty-print format above.
			Marshaller marshaller = new Marshaller(xmlWriter);
			marshaller.setResolver(xmlResolver);
			// With validation off, objects that would fail Castor's validation are still written.
			marshaller.setValidation(false);

			marshaller.marshal(wfFile);
			// Closing flushes the writer, so a failed write is caught below. The finally block
			// closes the writer only when this point is not reached.
			fileWriter.close();
			fileWriter = null;
			return true;
		} catch (IOException e) {
			bSaveFailed = true;
			e.printStackTrace();
		} catch (MarshalException e) {
			bSaveFailed = true;
			e.printStackTrace();
		} catch (ValidationException e) {
			bSaveFailed = true;
			e.printStackTrace();
		} catch (Exception e) {
			bSaveFailed = true;
			e.printStackTrace();
		} finally {
			// The writer is still set here only when an exception skipped the close in the try
			// block, which is when the partial file must go.
			if (fileWriter != null) {
				try {
					fileWriter.flush();
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bSaveFailed) {
					// try to delete if failed to save
					file.delete();
				}
				fileWriter = null;
			}
		}
		// Reached only after an exception, because the success path returns inside the try block.
		if (bSaveFailed) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns null, after printing the stack trace, when the file is missing or cannot be parsed,
	 * and callers treat null as nothing to use. A template without a matching *.iply file
	 * therefore just prints a FileNotFoundException trace and is upgraded without a merged policy
	 * file.
	 */
	private static Object unmarshalFile(Class clazz, File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			Unmarshaller unmarshaller = new Unmarshaller(clazz);
			// Validation is off so that files that do not pass Castor's validation can still be
			// read and upgraded.
			unmarshaller.setValidation(false);
			unmarshaller.setResolver(xmlResolver);
			return unmarshaller.unmarshal(new InputSource(in));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MarshalException e) {
			e.printStackTrace();
		} catch (ValidationException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				in = null;
			}
		}
		return null;
	}

	private static class ImdlFileFilter implements FileFilter {
		public boolean accept(File file) {
			// Directories are accepted so that upgradeDirectory can descend into them. The
			// extension test applies only to regular files.
			if (file.isDirectory()) return true;
			String fileName = file.getName();
			if (fileName.endsWith(".imdl")
					|| fileName.endsWith(templateFileExtension)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Each override only calls the XMLWriter method it replaces, so the output is exactly what
	 * dom4j's XMLWriter produces with the given format.
	 */
	private static class XMLFormatter extends XMLWriter {
		protected static final String POLICY_SCRIPT_TAG = "PolicyScript";
		public static final String CDATA_TAG_START = "<![CDATA[";
		public static final String CDATA_TAG_END = "]]>";

		public XMLFormatter(Writer writer, OutputFormat format) {
			super(writer, format);
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attributes) throws SAXException {
			super.startElement(namespaceURI, localName, qName, attributes);
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			super.endElement(namespaceURI, localName, qName);
		}

		@Override
		public void write(Element element) throws IOException {
			super.write(element);
		}

		@Override
		public void write(Node node) throws IOException {
			super.write(node);
		}

		@Override
		protected void writeElementContent(Element element) throws IOException {
			super.writeElementContent(element);
		}

		@Override
		public void write(Text text) throws IOException {
			super.write(text);
		}
	}
}
