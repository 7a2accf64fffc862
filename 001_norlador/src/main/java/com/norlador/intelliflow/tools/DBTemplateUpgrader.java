/*
 * Command-line tool that connects to a workflow database over JDBC and moves each template listed
 * under each package to schema version 3.0, together with its assign policies and page mappings.
 * main reads six required connection options and builds a driver class and URL for the chosen
 * database type. It then opens a connection with auto-commit off, registers its wrapper with
 * DBConnection and runs upgradeTemplates. upgradeTemplates commits after each template. main
 * commits once more on success and rolls back on any Throwable, and in every case it closes the
 * connection and clears the DBConnection registration.
 */
package com.norlador.intelliflow.tools;

import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.assign.xml.types.AssignPolicyTypeType;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.server.flowengine.deploy.MappingService;
import com.norlador.intelliflow.server.flowengine.deploy.TemplateDeployBean;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.studio.design.DatabaseServiceFactory;
import com.norlador.intelliflow.studio.design.PolicyServiceFactory;
import com.norlador.intelliflow.studio.design.PackageService;
import com.norlador.intelliflow.studio.design.PolicyService;
import com.norlador.intelliflow.util.ConnectionWrapper;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Holds only static methods: main handles arguments and connection lifecycle, and upgradeTemplates
 * does the per-template work on the connection main sets up.
 */
public class DBTemplateUpgrader {

	/**
	 * Returns early without connecting when parsing fails, when help is asked for, when any of the
	 * six connection options is missing, or when the database type is unknown. Exceptions are
	 * printed rather than thrown, so the process never ends with an uncaught exception from this
	 * method.
	 */
	public static void main(String[] args)
	{	
		Options options = new Options();

		options.addOption("h", "help", false, "Get the help information");
		
        // OptionBuilder keeps its settings in static state, and each create call consumes and
        // resets them, so each option's calls must stay grouped right before its own create.
        OptionBuilder.withLongOpt("dbtype");
        OptionBuilder.hasArg();     
        OptionBuilder.withArgName("database type");
        OptionBuilder.withDescription("Valid DB types are DB2, Oracle, Sybase, MSSQL, MySQL");
        Option oDBT     = OptionBuilder.create("dbt"); 

        OptionBuilder.withLongOpt("dbserver-ip");
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("ip of database server");
        OptionBuilder.withDescription("IP of database server");
        Option oDBIP    = OptionBuilder.create("ip");
        
        OptionBuilder.withLongOpt("dbserver-port");
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("port of database server");
        OptionBuilder.withDescription("Port of database server");
        Option oDBPort  = OptionBuilder.create("port");
        
        OptionBuilder.withLongOpt("dbname");
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("database name");
        OptionBuilder.withDescription("Database name");
        Option oDBName  = OptionBuilder.create("dbn");
        
        OptionBuilder.withLongOpt("dbuser");
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("database user name");
        OptionBuilder.withDescription("Database user name");
        Option oDBUser  = OptionBuilder.create("usr");
        
        OptionBuilder.withLongOpt("password");
        OptionBuilder.hasArg();
        OptionBuilder.withArgName("password of db user");
        OptionBuilder.withDescription("Password of db user");
        Option oDBPwd   = OptionBuilder.create("pwd");
        
        // Only options registered in this Options object are recognised by the parser; the six
        // built options join the help option added earlier.
        options.addOption(oDBT);
        options.addOption(oDBIP);
        options.addOption(oDBPort);
        options.addOption(oDBName);
        options.addOption(oDBUser);
        options.addOption(oDBPwd);
        
		HelpFormatter formatter = new HelpFormatter();
		
		CommandLine commandLine = null;
		try
		{
			CommandLineParser parser = new PosixParser();
			commandLine = parser.parse(options, args);
		} 
		catch (ParseException e1)
		{
			System.out.println(e1.getMessage());
			formatter.printHelp("java com.norlador.intelliflow.tools.TemplateManager", options);
			return;
		}
		
		// An empty option list means the tool was run with no recognised options, which is treated
		// the same as asking for help.
		if ((commandLine.hasOption("h")) || (commandLine.getOptions().length == 0))
		{
			formatter.printHelp("java com.norlador.intelliflow.tools.TemplateManager", options);
			return;
		}
		
		String dbType = null;
		String dbServerIP = null;
		String dbServerPort = null;
		String dbName = null;
		String dbUser = null;
		String dbPwd = null;
		
		if (commandLine.hasOption("dbt"))
		{
			dbType = commandLine.getOptionValue("dbt");
		}
		
		if (commandLine.hasOption("ip"))
		{
			dbServerIP = commandLine.getOptionValue("ip");
		}
		
		if (commandLine.hasOption("port"))
		{
			dbServerPort = commandLine.getOptionValue("port");
		}
		
		if (commandLine.hasOption("dbn"))
		{
			dbName = commandLine.getOptionValue("dbn");
		}
		
		if (commandLine.hasOption("usr"))
		{
			dbUser = commandLine.getOptionValue("usr");
		}
		
		if (commandLine.hasOption("pwd"))
		{
			dbPwd = commandLine.getOptionValue("pwd");
		}
		
		// All six values are required, so a missing one stops the run before any driver is loaded.
		if ((dbType == null) || (dbServerIP == null) || (dbServerPort == null) || (dbName == null) || (dbUser == null) || (dbPwd == null))
		{
			System.out.println("Please specify all the option -dbt, -ip, -port, -dbn, -usr, -pwd");
			return;
		}
		
		String driver = null;
		String url = null;
		
		if ("DB2".equalsIgnoreCase(dbType))
		{
			driver = "com.ibm.db2.jcc.DB2Driver";
			url = "jdbc:db2://" + dbServerIP + ":" + dbServerPort + "/" + dbName;
		}
		else if ("Oracle".equalsIgnoreCase(dbType))
		{
			driver = "oracle.jdbc.driver.OracleDriver";
			// The Oracle thin form joins the name to the port with a colon rather than a slash, as
			// in jdbc:oracle:thin:@dbhost:1521:WF.
			url =  "jdbc:oracle:thin:@" + dbServerIP + ":" + dbServerPort + ":" + dbName;
		}
		else if ("Sybase".equalsIgnoreCase(dbType))
		{
			driver = "com.sybase.jdbc3.jdbc.SybDriver";
			url = "jdbc:sybase:Tds:" + dbServerIP + ":" + dbServerPort + "/" + dbName + "?charset=cp936";
		}
		else if ("MSSQL".equalsIgnoreCase(dbType))
		{
			driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			// SQL Server takes the database name as a DatabaseName property after a semicolon
			// instead of as a path segment.
			url = "jdbc:sqlserver://" + dbServerIP + ":" + dbServerPort + ";DatabaseName=" + dbName;
		}
		else if ("MySQL".equalsIgnoreCase(dbType))
		{
			driver = "com.mysql.jdbc.Driver";
			url = "jdbc:mysql://" + dbServerIP + ":" + dbServerPort + "/" + dbName + "?characterEncoging=gbk";
		}
		else
		{
			System.out.println("Unknown DB type " + dbType);
			return;
		}
		
		ConnectionWrapper connectionWrapper = null;
		
		try
        {
			// Loading the driver class makes it available to DriverManager. A missing driver
			// throws ClassNotFoundException, which lands in the outer catch and goes straight to
			// the finally block.
			Class.forName(driver);
		    Connection connection = DriverManager.getConnection(url, dbUser, dbPwd);
		    // With auto-commit off, changes become permanent only at explicit commits, so a
		    // failure can roll back the work done since the last commit.
		    connection.setAutoCommit(false);
		    connectionWrapper = new ConnectionWrapper(connection);
		    // The wrapper is registered before upgradeTemplates runs, and the finally block clears
		    // it whichever way the run ends.
		    DBConnection.setWrapperedConnection(connectionWrapper);
		    System.out.println("Connect to " + dbType + " database " + dbName + " at " + dbServerIP + ":" + dbServerPort + " successfully.");
		    
		    try
			{
				upgradeTemplates(connectionWrapper);
				
				if (connectionWrapper != null)
				{
					try
					{
						// This commit covers anything left uncommitted after the last per-template
						// commit; a failure here is only printed.
						connectionWrapper.commit();
					}
					catch (Exception e2)
					{
						e2.printStackTrace();
					}
				}
			}
			catch (Throwable e)
			{
				// Because upgradeTemplates commits after each template, this rollback undoes only
				// the template that was in progress when the Throwable arrived. Templates finished
				// earlier stay upgraded.
				e.printStackTrace();
				if (connectionWrapper != null)
				{
					try
					{
						connectionWrapper.rollback();
					}
					catch (Exception e3)
					{
						e3.printStackTrace();
					}
				}
			}
		} 
		catch (Exception e1)
		{		
			e1.printStackTrace();
		} 
		finally
		{
			if (connectionWrapper != null)
			{
				try
				{
					// The underlying JDBC connection is closed, not the wrapper. The completion
					// message below is printed whether the run succeeded or not.
					connectionWrapper.getWrapperedConnection().close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			DBConnection.clearWrapperedConnection();
			
			System.out.println("Upgrade workflow templates completed.");
		}	
	}
	
	/**
	 * For each template it rewrites the template XML, adds upgraded per-organization assign
	 * policies, redeploys policies and restores mappings when the template is deployed, and
	 * commits. The first exception ends the whole walk at the current template.
	 */
	private static void upgradeTemplates(ConnectionWrapper connectionWrapper) throws WorkflowException, MarshalException, ValidationException, IOException, MappingException, SQLException
	{
		TemplateDeployBean deployBean = new TemplateDeployBean();
		PackageService packageService = DatabaseServiceFactory.create();
		PolicyService policyService = PolicyServiceFactory.createPolicyService();
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		MappingService mappingService = new MappingService();
		
		List packages = flowTemplateService.listAllPackages();
		for (int i = 0; i < packages.size(); i++)
		{
			PackageVO packageVO = (PackageVO)packages.get(i);
			String packageHandle = packageVO.getHandle();
			String packageId = packageVO.getId();
			List templates = deployBean.listPackageTemplates(packageHandle);

			for (int j = 0; j < templates.size(); j++)
			{
				DesignTemplateVO templateVO = (DesignTemplateVO)templates.get(j);
				String templateId = templateVO.getId();
				int mainVersion = templateVO.getMainVersion();
				int subVersion = templateVO.getSubVersion();
				System.out.println("Begin upgrade " + packageId + "." + templateId + " v" + mainVersion + "." + subVersion + ".");
				
				// update template schema version to 3.0
				String templateXml = templateVO.getContent();
				Template template  = (Template)EngineXmlParser.unmarshal(Template.class, templateXml, false);
				// Only the schema version attribute is changed before the template is marshalled
				// back and stored with updateDesignTemplate.
				template.setSchemaVersion("3.0");
				templateVO.setContent(EngineXmlParser.marshal(template, false));
				packageService.updateDesignTemplate(templateVO);
				
				// update assign policies
				List designPolicies = deployBean.listDesignPolicies(packageId, templateId, 0, 0);
				for (int k = 0; k < designPolicies.size(); k++)
				{
					DesignPolicyVO policyVO = (DesignPolicyVO)designPolicies.get(k);
					String orgId = policyVO.getOwnerOrgId();
					// An organization that already has a policy value for this exact version is
					// skipped, which keeps a rerun from adding that organization's policy a second
					// time.
					if (policyService.getDesignPolicyValue(packageId, templateId, mainVersion, subVersion, orgId) != null)
					{
						System.out.println("Don't need to upgrade assign policy of workflow template " + packageId + "." + templateId + " v" + mainVersion + "." + subVersion + " for org " + orgId);
						continue;
					}
					
					String policyXml = policyVO.getContent();
			        AssignPolicies policies = (AssignPolicies)EngineXmlParser.unmarshal(AssignPolicies.class, policyXml, false);
		            // The policy header is stamped with this template's package, id and version so
		            // the new record refers to it explicitly.
		            policies.setSchemaVersion("3.0");
		            policies.setPackageId(packageId);
		            policies.setTemplateId(templateId);
		            policies.setMainVersion(mainVersion);
		            policies.setSubVersion(subVersion);
		            
		            AssignPolicy[] assignPolicies = policies.getAssignPolicy();
		            if (assignPolicies != null)
		            {
		            	for (int l = 0; l < assignPolicies.length; l++)
		            	{
		            		AssignPolicy assignPolicy = assignPolicies[l];
		            		// SHARED entries become SPECIALIZED and are pinned to this template's
		            		// version, while entries of any other type keep their type and
		            		// version.
		            		if (assignPolicy.getType() == AssignPolicyTypeType.SHARED)
		            		{
		            			assignPolicy.setType(AssignPolicyTypeType.SPECIALIZED);
		            			assignPolicy.setMainVersion(mainVersion);
		            			assignPolicy.setSubVersion(subVersion);
		            		}
		            	}
		            }
		            
		            policyXml = EngineXmlParser.marshal(policies, false);
		            
		            // The new record starts as a clone of the listed policy and then gets this
		            // version, the rewritten XML and a freshly generated handle. addDesignPolicy
		            // therefore stores it as a separate record.
		            final DesignPolicyVO newPolicyVO = (DesignPolicyVO)ObjectCloner.clone(policyVO);
		            newPolicyVO.setMainVersion(mainVersion);
		            newPolicyVO.setSubVersion(subVersion);
		            newPolicyVO.setContent(policyXml);
		            newPolicyVO.setHandle(UUIDGenerator.generate(newPolicyVO));
		            policyService.addDesignPolicy(newPolicyVO);
				}
				
				// The boolean returned here is taken as whether the template is deployed. It
				// decides both the policy redeploy below and, later, whether action mappings are
				// restored.
				boolean isTemplateDeployed = deployBean.deleteDesignPolicies(packageId, templateId, mainVersion, subVersion);
				if (isTemplateDeployed)
				{
					deployBean.deployAssignPolicies(packageId, templateId, mainVersion, subVersion);
					System.out.println("Complete redeploying the assignment policies, beacuse the workflow template is deployed.");
				}
				else
				{
					System.out.println("No need to redeploy the assignment policies, beacuse the workflow template is not deployed.");
				}
				
				// update page mappings
				final DesignMappingVO mappingVO = mappingService.getDesignMappingOrRestore(packageId, templateId, mainVersion, subVersion, false);
				// Mappings are upgraded only when a record exists and its content is non-empty; a
				// null record or empty content just prints a message.
				if ((mappingVO != null) && (mappingVO.getContent() != null) && (mappingVO.getContent().length() > 0))
				{
					String mappingXml = mappingVO.getContent();
					ActionMappings actionMappings = (ActionMappings)EngineXmlParser.unmarshal(ActionMappings.class, mappingXml, false);
					if (actionMappings != null)
					{
						// The mapping header is stamped with this package, template and version,
						// matching what was done for the policies.
						actionMappings.setPackageId(packageId);
						actionMappings.setTemplateId(templateId);
						actionMappings.setMainVersion(mainVersion);
						actionMappings.setSubVersion(subVersion);
					}
					
					mappingService.saveDesignMapping(actionMappings);
					
					if (isTemplateDeployed)
					{
						// Action mappings are restored only for deployed templates, using the flag
						// from the policy step.
						mappingService.restoreActionMappings(packageId, templateId, mainVersion, subVersion);
					}
					
					System.out.println("Complete upgrading page mappings.");
				}
				else
				{
					System.out.println("No page mappings need to be upgraded.");
				}
				
				// Committing per template means a failure in a later template leaves every earlier
				// template upgraded. The run then stops at the failing template.
				connectionWrapper.commit();
				System.out.println("Upgrade workflow template " + packageId + "." + templateId + " v" + mainVersion + "." + subVersion + " successfully.");
				System.out.println("------------------------------------------------------------");
			}
		}
	}  
}
