/*
 * Command-line tool that opens a JDBC connection from the database options, then runs one template
 * command: list, upload, upload-deploy, deploy, undeploy or delete. main parses the options with
 * Commons CLI, builds the driver class and URL from the database type, and connects with
 * auto-commit off. It registers the connection with DBConnection before dispatching on the
 * command. The helper methods never commit or roll back; main does that after each one returns,
 * and closes and unregisters the connection in its finally block.
 */
package com.norlador.intelliflow.tools;

import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.util.SyntaxValidator;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.util.ConnectionWrapper;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.FlowModelChangeUtil;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class TemplateManager {
	/**
	 * Runs in a fixed order: define options, parse, check the six connection options, connect,
	 * read the command options, dispatch. Connection options are checked before connecting, but
	 * command-specific options such as -f or -p are checked only after the connection is open.
	 */
	public static void main(String[] args) {
		Options options = new Options();
		// The help option is the only flag without an argument; every other option expects a
		// value.
		options.addOption("h", "help", false, "Get the help information");
		
		// OptionBuilder keeps its settings in static state, and create() builds the option and
		// resets that state. Each group of calls must therefore end with create() before the next
		// group starts, or settings would leak into the next option.
		OptionBuilder.withLongOpt("dbtype");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("database type");
		OptionBuilder
				.withDescription("Valid DB types are DB2, Oracle, Sybase, MSSQL, MySQL");
		// The value is read later by the short name "dbt"; the long name --dbtype is an alias for
		// the same option.
		Option dbtOption = OptionBuilder.create("dbt");

		OptionBuilder.withLongOpt("dbserver-ip");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("ip of database server");
		OptionBuilder.withDescription("IP of database server");
		Option ipOption = OptionBuilder.create("ip");

		OptionBuilder.withLongOpt("dbserver-port");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("port of database server");
		OptionBuilder.withDescription("Port of database server");
		Option portOption = OptionBuilder.create("port");

		OptionBuilder.withLongOpt("dbname");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("database name");
		OptionBuilder.withDescription("Database name");
		Option dbnOption = OptionBuilder.create("dbn");

		OptionBuilder.withLongOpt("dbuser");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("database user name");
		OptionBuilder.withDescription("Database user name");
		Option usrOption = OptionBuilder.create("usr");

		OptionBuilder.withLongOpt("password");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("password of db user");
		OptionBuilder.withDescription("Password of db user");
		Option pwdOption = OptionBuilder.create("pwd");

		// None of the options is marked required, so missing values are not caught by the parser
		// and are checked by hand below.
		options.addOption(dbtOption);
		options.addOption(ipOption);
		options.addOption(portOption);
		options.addOption(dbnOption);
		options.addOption(usrOption);
		options.addOption(pwdOption);
		
		// The command options form a second group, read only after the database connection has
		// been opened.
		OptionBuilder.withLongOpt("command");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("command name");
		OptionBuilder
				.withDescription("Valid commands are list, upload, deploy, upload-deploy, undeploy, delete");
		Option cOption = OptionBuilder.create("c");
		
		OptionBuilder.withLongOpt("template-file");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("template file");
		OptionBuilder
				.withDescription("Path & file name of an template file, the extension name is imdl");
		Option fOption = OptionBuilder.create("f");
		
		OptionBuilder.withLongOpt("package-id");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("package id");
		OptionBuilder.withDescription("Specify the package id");
		Option pOption = OptionBuilder.create("p");
		
		OptionBuilder.withLongOpt("template-id");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("template id");
		OptionBuilder.withDescription("Specify the template id");
		Option tOption = OptionBuilder.create("t");
		
		OptionBuilder.withLongOpt("version");
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("template's version");
		OptionBuilder.withDescription("Specify the template's version");
		Option vOption = OptionBuilder.create("v");
		
		options.addOption(cOption);
		options.addOption(fOption);
		options.addOption(pOption);
		options.addOption(tOption);
		options.addOption(vOption);
		
		HelpFormatter helpFormatter = new HelpFormatter();
		CommandLineParser parser = new PosixParser();
		CommandLine commandLine = null;
		try {
			commandLine = parser.parse(options, args);
		} catch (ParseException e) {
			// A parse failure, such as an unknown option or an option given without its value,
			// prints the message and the usage, then exits before any database work.
			System.out.println(e.getMessage());
			helpFormatter.printHelp(
					"java com.norlador.intelliflow.tools.TemplateManager", options);
			return;
		}
		// Help is also printed when no option was recognised at all, e.g. running with only a bare
		// word such as "list" and no leading dash.
		if (commandLine.hasOption("h") || commandLine.getOptions().length == 0) {
			helpFormatter.printHelp(
					"java com.norlador.intelliflow.tools.TemplateManager", options);
			return;
		}
		
		String dbtype = null;
		String ip = null;
		String port = null;
		String dbn = null;
		String usr = null;
		String pwd = null;
		if (commandLine.hasOption("dbt")) {
			dbtype = commandLine.getOptionValue("dbt");
		}
		if (commandLine.hasOption("ip")) {
			ip = commandLine.getOptionValue("ip");
		}
		if (commandLine.hasOption("port")) {
			port = commandLine.getOptionValue("port");
		}
		if (commandLine.hasOption("dbn")) {
			dbn = commandLine.getOptionValue("dbn");
		}
		if (commandLine.hasOption("usr")) {
			usr = commandLine.getOptionValue("usr");
		}
		if (commandLine.hasOption("pwd")) {
			pwd = commandLine.getOptionValue("pwd");
		}
		// All six connection values are required; if any one is missing the tool stops here,
		// before any driver is loaded.
		if(dbtype==null||ip==null||port==null||dbn==null||usr==null||pwd==null){
			System.out.println("Please specify all the option -dbt, -ip, -port, -dbn, -usr, -pwd");
			return;
		}
		
		
		Connection con = null;
		String dbClass = null;
		String dbUrl = null;

		if ("DB2".equalsIgnoreCase(dbtype)) {
			dbClass = "com.ibm.db2.jcc.DB2Driver";
			dbUrl = "jdbc:db2://" + ip + ":" + port + "/" + dbn;
		} else if ("Oracle".equalsIgnoreCase(dbtype)) {
			// The Oracle thin URL puts an @ before the host and a colon before the database name,
			// e.g. jdbc:oracle:thin:@dbhost:1521:WF.
			dbClass = "oracle.jdbc.driver.OracleDriver"; // This is class for
			// Oracle
			dbUrl = "jdbc:oracle:thin:@" + ip + ":" + port + ":" + dbn;
		} else if ("Sybase".equalsIgnoreCase(dbtype)) {
			// The Sybase URL adds a fixed charset parameter after the database name.
			dbClass = "com.sybase.jdbc3.jdbc.SybDriver";
			dbUrl = "jdbc:sybase:Tds:" + ip + ":" + port + "/" + dbn
					+ "?charset=cp936";
		} else if ("MSSQL".equalsIgnoreCase(dbtype)) {
			// SQL Server takes the database name as a DatabaseName property after a semicolon
			// rather than as a path segment.
			dbClass = "com.microsoft.sqlserver.jdbc.SQLServerDriver"; // This is
			// class
			// for
			// Microsoft
			dbUrl = "jdbc:sqlserver://" + ip + ":" + port + ";DatabaseName="
					+ dbn;
		} else if ("MySQL".equalsIgnoreCase(dbtype)) {
			// The MySQL URL also carries a fixed query parameter after the database name.
			dbClass = "com.mysql.jdbc.Driver";
			dbUrl = "jdbc:mysql://" + ip + ":" + port + "/" + dbn
					+ "?characterEncoging=gbk";

		}else {
			// An unrecognised type exits before connecting, so the finally block below does not
			// run.
			System.out.println("Unknown DB type " + dbtype);
			return;
		}
		ConnectionWrapper wrapper = null;
		try {
			// Loading the class registers the driver with DriverManager. If the driver is not on
			// the classpath, the exception reaches the outer catch; wrapper is still null, so
			// finally only clears DBConnection.
			Class.forName(dbClass);
			con = DriverManager.getConnection(dbUrl, usr, pwd);
			// With auto-commit off, all writes from one command form a single transaction that the
			// branches below commit or roll back as a whole.
			con.setAutoCommit(false);
			wrapper = new ConnectionWrapper(con);
			// The wrapper is registered before any command runs and is cleared in the finally
			// block on every path past this point.
			DBConnection.setWrapperedConnection(wrapper);
		
			String command = null;
			String templateFile = null;
			String packageID = null;
			String templateID = null;
			String version = null;
			if (commandLine.hasOption("c")) {
				command = commandLine.getOptionValue("c");
			}
			if (commandLine.hasOption("f")) {
				templateFile = commandLine.getOptionValue("f");
			}
			if (commandLine.hasOption("p")) {
				packageID = commandLine.getOptionValue("p");
			}
			if (commandLine.hasOption("t")) {
				templateID = commandLine.getOptionValue("t");
			}
			if (commandLine.hasOption("v")) {
				version = commandLine.getOptionValue("v");
			}
		
			// Commands are compared case-sensitively. A missing -c or a value such as "List"
			// matches no branch, so the tool only connects and closes.
			if("list".equals(command)){
				// A WorkflowException from listing skips the commit and goes to the outer catch;
				// no explicit rollback is made there before the connection is closed.
				listTemplates();
				try {
					if (wrapper != null) {
						// A failed commit is only printed, not rethrown, so the tool still ends
						// normally.
						wrapper.commit();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else if("upload".equals(command)){
				if(templateFile==null){
					System.out.println("Please specify the -f option");
					// Returning inside the try still runs the finally block, so the connection is
					// closed.
					return;
				}
				try{
					// uploadTemplate reports every failure by throwing, including validation
					// errors and an aborted prompt. Catching Throwable sends all of them to the
					// rollback below.
					uploadTemplate(templateFile);
					try {
						if (wrapper != null) {
							wrapper.commit();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}catch (Throwable e){
					e.printStackTrace();
					try{
						if(wrapper!=null){
							wrapper.rollback();
						}
					}catch(Exception e1){
						e1.printStackTrace();
					}
				}
			}else if("upload-deploy".equals(command)){
				// Unlike upload, a missing -f does not return early; control falls through to the
				// finally block.
				if(templateFile==null){
					System.out.println("Please specify the -f option");
				}else{
					// The boolean result alone decides between commit and rollback; exceptions are
					// already absorbed inside the helper.
					boolean deployed = uploadAndDeployTemplate(templateFile);
					if(deployed){
						try {
							if (wrapper != null) {
								wrapper.commit();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else{
						try{
							if(wrapper!=null){
								wrapper.rollback();
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}else if("deploy".equals(command)){
				// The version must be given as main.sub, for example "2.0"; the helper checks the
				// format.
				if(packageID==null||templateID==null||version==null){
					System.out.println("Please specify all the option -p, -t, -v");
				}else{
					boolean deployed = deployTemplate(packageID, templateID, version);
					if(deployed){
						try {
							if (wrapper != null) {
								wrapper.commit();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else{
						try{
							if(wrapper!=null){
								wrapper.rollback();
							}
						}catch(Exception e1){
							e1.printStackTrace();
						}
					}
				}
			}else if("undeploy".equals(command)){
				if(packageID==null||templateID==null||version==null){
					System.out.println("Please specify all the option -p, -t, -v");
				}else{
					boolean undeployed = undeployTemplate(packageID, templateID, version);
					if(undeployed){
						try {
							if (wrapper != null) {
								wrapper.commit();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else{
						try{
							if(wrapper!=null){
								wrapper.rollback();
							}
						}catch(Exception e1){
							e1.printStackTrace();
						}
					}
				}
			}else if("delete".equals(command)){
				if(packageID==null||templateID==null||version==null){
					System.out.println("Please specify all the option -p, -t, -v");
				}else{
					boolean deleted = deleteTemplate(packageID, templateID, version);
					if(deleted){
						try {
							if (wrapper != null) {
								wrapper.commit();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}else{
						try{
							if(wrapper!=null){
								wrapper.rollback();
							}
						}catch(Exception e1){
							e1.printStackTrace();
						}
					}
				}
			}
		}catch(Exception e){
			// This catches Exception from driver loading, connecting, setAutoCommit and listing.
			// An Error would skip this catch but still run finally.
			e.printStackTrace();
			return;
		}finally{
			if(wrapper!=null){
				try{
					// The underlying JDBC connection is closed, not only the wrapper.
					wrapper.getWrapperedConnection().close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Runs even when no connection was opened, so DBConnection never keeps a stale wrapper
			// after main ends.
			DBConnection.clearWrapperedConnection();
		}
		
	}

	/**
	 * Walks every package, then each package's templates, and prints one line per template such as
	 * "pkg1.order v2.0 deployed". A package with no templates prints nothing. The raw lists are
	 * cast to PackageVO and DesignTemplateVO, so any other element type would throw
	 * ClassCastException.
	 */
	static void listTemplates() throws WorkflowException{
		System.out.println("Workflow templates on server:");
		TemplateDeployBean templateDeployBean = new TemplateDeployBean();
		List pkgVOList = templateDeployBean.listAllPackages();
		int packageAmount = pkgVOList.size();
		for(int i=0;i<packageAmount;i++){
			PackageVO pkg = (PackageVO)pkgVOList.get(i);
			String pkgHandle = pkg.getHandle();
			String pkgID = pkg.getId();
			List templateVOList = templateDeployBean.listPackageTemplates(pkgHandle);
			int templateAmount = templateVOList.size();
			for(int j=0;j<templateAmount;j++){
				DesignTemplateVO template = (DesignTemplateVO) templateVOList.get(j);
				String deployed = "undeployed";
				if(template.isIsDeployed()){
					deployed = "deployed";
				}
				System.out.println(pkgID+"."+template.getId()+" v"+template.getMainVersion()+"."+template.getSubVersion()+" "+deployed);
			}
		}
	}
	
	/**
	 * Returns the handle under which the template was stored; this differs from the file's handle
	 * when the version is upgraded. Every failure prints a message and throws a bare Exception, so
	 * the caller rolls back.
	 */
	static String uploadTemplate(String templateFile) throws Throwable {
		File file = new File(templateFile);
		if (!file.exists()) {
			System.out
					.println("The workflow template file does not exist: "
							+ templateFile);
			throw new Exception();
		}
		// The extension check is case-sensitive: "flow.IMDL" is rejected.
		if (!templateFile.endsWith(".imdl")) {
			System.out
					.println("The workflow template file does not have ext .imdl, may be not valid: "
							+ templateFile);
			throw new Exception();
		}
		// FileReader decodes the file with the platform default charset.
		BufferedReader in = new BufferedReader(new FileReader(file));
		WfFile wfFile;
		try {
			wfFile = (WfFile)EngineXmlParser.unmarshal(WfFile.class, in, true);
		} finally {
			in.close();
		}
		// Only the first template item in the package is validated, and its id and handle are used
		// below; any further items are not checked here.
		SyntaxValidator validator = new SyntaxValidator(wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate(),
				null);
		validator.validate();
		Set errorMessages = validator.getErrorMessages();
		// Any single error message aborts the upload before the server is queried.
		if (errorMessages.size() > 0) {
			System.out.println("The workflow template has errors:");
			Iterator iter = errorMessages.iterator();
			while (iter.hasNext()) {
				System.out.println(iter.next());
			}
			throw new Exception();
		} else {
			System.out.println("Uploading workflow template ......");
		}
		String pkgID = wfFile.getWfPackage().getId();
		String templateID = wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate().getId();
		String templateHandle = wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate().getHandle();
		TemplateDeployBean templateDeployBean = new TemplateDeployBean();
		// An existing design template with the same handle triggers a prompt on standard input. A
		// new handle is imported straight away in the final else branch.
		if (templateDeployBean.hasDesignTemplate(templateHandle)) {
			boolean deployed = templateDeployBean.isDeployed(templateHandle);
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			if(deployed){
				// Only "Y" (any case) continues. The version is raised to one above the latest,
				// e.g. latest 3 gives 4.0.
				System.out.print("A same version workflow template is deploy.\nIf you want to continue upload, the template version will be upgraded.\nDo you want to continue?[Y/N] >");
				// readLine returns null at end of input; equalsIgnoreCase(null) is false, so a
				// closed stdin aborts the upload.
				String input = reader.readLine();
				if("Y".equalsIgnoreCase(input)){
					int latestVersion = templateDeployBean.getLatestVersion(pkgID, templateID);
					FlowModelChangeUtil.changeVersion(wfFile, latestVersion + 1, 0);
					// The handle is read again after changeVersion rather than reusing
					// templateHandle, so the returned handle matches the upgraded version.
					String newHandle = wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate().getHandle();
					if (templateDeployBean.importPackageWithPolicies(
							wfFile.getWfPackage(), wfFile.getAssignPolicies(), wfFile.getActionMappings())) {
						System.out
						.println("Upload successfully with new version "
								+ (latestVersion + 1) + ".0");
						return newHandle;
					}
					System.out.println("Upload unsuccessfully.");
					throw new Exception();
				}else{
					System.out.println("Abort upload.");
					throw new Exception();
				}
			}else{
				// For a template that is not deployed, "O" re-imports under the same handle, "U"
				// upgrades the version as above, and any other answer aborts.
				System.out.print("A same version workflow template exists.\nDo you want to overwrite, upgrade version or exit?[O/U/E] >");
				String input = reader.readLine();
				if("O".equalsIgnoreCase(input)){
					if (templateDeployBean.importPackageWithPolicies(
							wfFile.getWfPackage(), wfFile.getAssignPolicies(), wfFile.getActionMappings())) {
						System.out.println("Upload successfully.");
						return templateHandle;
					}
					System.out.println("Upload unsuccessfully.");
					throw new Exception();
				}else if("U".equalsIgnoreCase(input)){
					int latestVersion = templateDeployBean.getLatestVersion(pkgID, templateID);
					FlowModelChangeUtil.changeVersion(wfFile, latestVersion + 1, 0);
					String newHandle = wfFile.getWfPackage().getTemplates().getTemplatesItem(0).getTemplate().getHandle();
					// The upgraded model is printed as XML before it is imported.
					System.out.println(EngineXmlParser.marshal(wfFile, false));
					if (templateDeployBean.importPackageWithPolicies(
							wfFile.getWfPackage(), wfFile.getAssignPolicies(), wfFile.getActionMappings())) {
						System.out
						.println("Upload successfully with new version "
								+ (latestVersion + 1) + ".0");
						return newHandle;
					}
					System.out.println("Upload unsuccessfully.");
					throw new Exception();
				}else{
					System.out.println("Abort upload.");
					throw new Exception();
				}
			}
		} else {
			// No template exists under this handle, so the package is imported without asking.
			if (templateDeployBean.importPackageWithPolicies(wfFile
					.getWfPackage(), wfFile.getAssignPolicies(), wfFile.getActionMappings())) {
				System.out.println("Upload successfully.");
				return templateHandle;
			}
			System.out.println("Upload unsuccessfully.");
			throw new Exception();
		}
	}
	
	/**
	 * Any Throwable from upload or deploy, including the user answering "abort" at a prompt, is
	 * reported as false after its stack trace is printed.
	 */
	static boolean uploadAndDeployTemplate(String templateFile){
		try{
			String templateHandle = uploadTemplate(templateFile);
			TemplateDeployBean templateDeployBean = new TemplateDeployBean();
			boolean deployed = templateDeployBean.deployTemplateOnlyWithPolicies(templateHandle);
			System.out.println("The workflow template file "+templateFile+" is deployed successfully.");
			return deployed;
		}catch(Throwable t){
			t.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The version is split at its first dot: "2.1" gives main 2 and sub 1, while "2" prints Bad
	 * version. "2.x" or "2.1.3" makes parseInt throw, which is caught below and returned as false.
	 * The template must exist and not yet be deployed; the result is whatever the deploy call
	 * returns.
	 */
	static boolean deployTemplate(String packageID, String templateID,
			String version) {
		int pos = version.indexOf(".");
		if (pos == -1) {
			System.out.println("Bad version " + version);
			return false;
		}
		try {
			String templateHandle = HandleGenerator.getTemplateHandle(packageID, templateID, Integer.parseInt(version.substring(0,pos)), Integer.parseInt(version.substring(pos+1)));
			TemplateDeployBean templateDeployBean = new TemplateDeployBean();
			if (!templateDeployBean.hasDesignTemplate(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " does not exist.");
				return false;
			}
			if (templateDeployBean.isDeployed(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " is already deployed.");
				return false;
			}
			boolean deployed = templateDeployBean.deployTemplateOnlyWithPolicies(templateHandle);
			System.out.println("The workflow template " + packageID + "."
					+ templateID + " v" + version + " is deployed successfully.");
			return deployed;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * The template must exist, be deployed and have no processes. The result of
	 * undeployTemplateData is not checked: true is returned once it completes without throwing.
	 */
	static boolean undeployTemplate(String packageID, String templateID,
			String version) {
		int pos = version.indexOf(".");
		if (pos == -1) {
			System.out.println("Bad version " + version);
			return false;
		}
		try {
			String templateHandle = HandleGenerator.getTemplateHandle(packageID, templateID, Integer.parseInt(version.substring(0,pos)), Integer.parseInt(version.substring(pos+1)));
			TemplateDeployBean templateDeployBean = new TemplateDeployBean();
			if (!templateDeployBean.hasDesignTemplate(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " does not exist.");
				return false;
			}
			if (!templateDeployBean.isDeployed(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " is not deployed.");
				return false;
			}
			if (templateDeployBean.hasProcesses(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " has workflow instances. Please delete the associated workflow instances beforehand.");
				return false;
			}
			templateDeployBean.undeployTemplateData(templateHandle);
			System.out.println("The workflow template " + packageID + "."
					+ templateID + " v" + version + " is undeployed successfully.");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * The template must exist and must not be deployed, so a deployed template has to go through
	 * undeploy before it can be deleted. The result is the value returned by deleteTemplateData.
	 */
	static boolean deleteTemplate(String packageID, String templateID,
			String version) {
		int pos = version.indexOf(".");
		if (pos == -1) {
			System.out.println("Bad version " + version);
			return false;
		}
		try {
			String templateHandle = HandleGenerator.getTemplateHandle(packageID, templateID, Integer.parseInt(version.substring(0,pos)), Integer.parseInt(version.substring(pos+1)));
			TemplateDeployBean templateDeployBean = new TemplateDeployBean();
			if (!templateDeployBean.hasDesignTemplate(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " does not exist.");
				return false;
			}
			if (templateDeployBean.isDeployed(templateHandle)) {
				System.out.println("The workflow template " + packageID + "."
						+ templateID + " v" + version + " is deployed. Please undeploy it first.");
				return false;
			}
			boolean deleted = templateDeployBean.deleteTemplateData(templateHandle);
			System.out.println("The workflow template " + packageID + "."
					+ templateID + " v" + version + " is deleted successfully.");
			return deleted;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
	}
}
