/*
 * Copies build inputs from a fixed content checkout into a project tree, using a macOS or a
 * Windows table that maps project-relative paths to content-relative sources. One shared instance
 * holds the tables and settings. For each entry, copy records the source and target roots in
 * fields, copysingleFile turns each source path into a target path by string replacement, and
 * createPath makes the missing parent directories before the bytes are streamed across. On macOS a
 * helper binary is then made executable.
 */
package com.calrilor.host.client.main.ws;

import com.calrilor.core.system.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlentyClientWorkspace {
	
	private static PlentyClientWorkspace 			Instance				= null;
	
	/**
	 * Static, so setTargetPath changes the macOS project root for every caller; the Windows roots
	 * below stay fixed.
	 */
	private static String plenty_prj						= "/workspace/app-plenty";
	private static String plenty_content					= "/workspace/app-content";
	
	private static String plenty_prj_win					= "C:\\workspace\\app-plenty";
	private static String plenty_content_win				= "C:\\workspace\\app-content";
	
	/**
	 * Only decides whether an existing target file is deleted and recreated first; the stream copy
	 * opens the target for writing in either case.
	 */
	private boolean overwrite = false;
	
	/**
	 * Insertion order is kept, so entries are copied in the listed order; each key is relative to
	 * the project root and each value to the content root, which is the source.
	 */
	private LinkedHashMap<String, String> MappingTable_MacOS = new LinkedHashMap<>(); 
	private LinkedHashMap<String, String> MappingTable_WinOS = new LinkedHashMap<>();
	
	/**
	 * Set by copy for each mapping entry and read by copysingleFile; base_target holds the source
	 * root and base_destination the target root.
	 */
	private String base_target = "";
	private String base_destination = "";
	
	private String plenty_out_name = "app-plenty";
	
	private PlentyClientWorkspace()
	{	
		initHashTables();
	}
	
	public static PlentyClientWorkspace getInstance()
	{
		if(Instance == null)
		{
			Instance = new PlentyClientWorkspace();
		}
		return Instance;
	}
	
	public void setOverwrite(boolean overwrite)
	{
		this.overwrite = overwrite;
	}
	
	/**
	 * The last slash-separated part becomes plenty_out_name: "/work/out/app-x" gives "app-x", and
	 * a trailing slash is ignored because split drops trailing empty strings.
	 */
	public void setTargetPath(String path)
	{
		plenty_prj = path;
		String[] parts = plenty_prj.split("\\/");
		if(parts.length > 0)
		{
			plenty_out_name = parts[parts.length-1];
		}
	}
	
	public String getPlentyOutName()
	{
		return plenty_out_name;
	}

	/**
	 * Returns false on an OS that is neither macOS nor Windows; otherwise the update method
	 * returns true unless it has already ended the process.
	 */
	public boolean copyContent()
	{
		
		if(SystemProperties.getInstance().isOsMac()){
			return updateContentMacOS();
		}
		else if(SystemProperties.getInstance().isOsWindows())
		{
			return updateContentWinOS(); 
		}
		return false;
	}
	
	private void initHashTables()
	{ 
		MappingTable_MacOS.put("plenty_app_128x128.png", "plenty_branding/icons/plenty_app_128x128.png"); 
		MappingTable_MacOS.put("libcef.dylib", "chromium_target/macos/libcef.dylib");
		MappingTable_MacOS.put("PlentyClient_macos_Restart.jar", "plenty_jar_target/macos/PlentyClient_macos_Restart.jar");
		MappingTable_MacOS.put("Contents/Frameworks", "chromium_target/macos/Frameworks");
		MappingTable_MacOS.put("Contents/Login", "plenty_branding/Login");
		MappingTable_MacOS.put("libs/chromium/macos/ffmpegsumo.so", "chromium_target/macos/ffmpegsumo.so");
		MappingTable_MacOS.put("libs/chromium/macos/libcef_dll_wrapper.a", "chromium_target/macos/libcef_dll_wrapper.a");
		MappingTable_MacOS.put("libs/chromium/macos/libcef.dylib", "chromium_target/macos/libcef.dylib");
		MappingTable_MacOS.put("libs/chromium/macos/libplugin_carbon_interpose.dylib", "chromium_target/macos/libplugin_carbon_interpose.dylib");
		MappingTable_MacOS.put("libs/chromium/macos/helper/helper", "chromium_target/macos/helper/helper");
		MappingTable_MacOS.put("libs/chromium/macos/helper/Frameworks", "chromium_target/macos/helper/Frameworks");
		MappingTable_MacOS.put("libs/swt/macos", "libs_target/macos");
		MappingTable_MacOS.put("libs/tools", "libs");
		MappingTable_MacOS.put("libs/tools/printer", "plenty_branding/printer");  
		MappingTable_MacOS.put("Resources", "chromium_resources/Resources");
		MappingTable_MacOS.put("Contents/Media/Sounds", "plenty_media/sounds");

		MappingTable_WinOS.put("Resources", "Resources");
		MappingTable_WinOS.put("libs\\tools", "libs");
		MappingTable_WinOS.put("libs\\swt\\windows", "lib_targets\\windows");
		MappingTable_WinOS.put("libs\\chromium\\windows", "chromium_targets\\windows"); 
		MappingTable_WinOS.put("Contents\\Login", "plenty_branding\\Login");
		MappingTable_WinOS.put("Contents\\Media\\Sounds", "plenty_media\\sounds");
	}
	
	private boolean updateContentWinOS(){
		
		String target_location 	= "";
		String destin_location  = "";
		
		// Ends the process with status 1 instead of returning false, so this check never yields a
		// false result.
		if(!new File(plenty_content_win).isDirectory())
		{
			System.out.println("Please clone app-content to C:\\workspace\\app-content");
			System.exit(1);
		}
		
		Iterator<Map.Entry<String, String>> wsWinIter = MappingTable_WinOS.entrySet().iterator();
		while(wsWinIter.hasNext())
		{
			Map.Entry<String, String> entry = wsWinIter.next();
			// For the key libs\tools this copies C:\workspace\app-content\libs into
			// C:\workspace\app-plenty\libs\tools; destin_location is the source.
			target_location = plenty_prj_win + "\\" + entry.getKey();
			destin_location = plenty_content_win + "\\" + entry.getValue();
			copy(destin_location, target_location);
		}
		
		System.out.println("Done");
		
		return true;
	}
	
	private boolean updateContentMacOS(){	
 
		String target_location 	= "";
		String destin_location  = "";
	
		if(!new File(plenty_content).isDirectory())
		{
			System.out.println("Please clone app-content to /workspace/app-content");
			System.exit(1);
		}
		
		Iterator<Map.Entry<String, String>> wsMacIter = MappingTable_MacOS.entrySet().iterator();
		while(wsMacIter.hasNext())
		{
			Map.Entry<String, String> entry = wsMacIter.next();
			target_location = plenty_prj + "/" + entry.getKey();
			destin_location = plenty_content + "/" + entry.getValue(); 
			copy(destin_location, target_location);
		}
		
		// Runs after the copy so the helper file exists; start does not wait for chmod or read its
		// exit status, so only a failure to launch reaches the catch.
		setChmodforMacOS();
		
		System.out.println("Done");
		return true;
	}
	
	private void setChmodforMacOS()
	{
		String cmd = plenty_prj + "/libs/chromium/macos/helper/helper/plentyclient Helper EH.app/Contents/MacOS/plentyclient Helper EH";
		try
		{
			ProcessBuilder clientProcess = new ProcessBuilder( "chmod", "755", cmd);
			clientProcess.start();
		}
		catch(Exception e)
		{
			System.out.println("unable to chmod");
			e.printStackTrace();
		}
	}
	
	/**
	 * A source that is not a directory, including one that doesn't exist, takes the single-file
	 * path.
	 */
	private void copy(String from, String to){
		
		this.base_target		= from;
		this.base_destination	= to;
		
		if(!new File(from).isDirectory())
		{
			copysingleFile(from);
		}
		else
		{
			listFile(from);
		}
	}
	
	/**
	 * Each call copies the plain files of pathname directly; for each subdirectory it passes every
	 * entry to copysingleFile, then recurses into the entries that are themselves directories.
	 */
	public void listFile(String pathname) {
		 
		File f = new File(pathname);
		if (f.isDirectory()) {

			File[] listfiles = f.listFiles();

			for (File listfile : listfiles) {
 
				if (listfile.isDirectory()) {
					File[] internalFile = listfile.listFiles();
					for(File anInternalFile : internalFile){
						copysingleFile(anInternalFile.getPath());
						if(!anInternalFile.isDirectory())
						{
							continue;
						}
						String name = anInternalFile.getAbsolutePath();
						listFile(name);
					}
				}  
				else
				{
					copysingleFile(listfile.getPath());
				}
			}
		}
	}
	
	/**
	 * Shared with createPath, which reads orgFile to decide whether the last path part is a file
	 * name, so copysingleFile sets both fields before calling it.
	 */
	File orgFile = null;
	File newFile = null;
	
	private boolean copysingleFile(String filename)
	{	
		orgFile = new File(filename);
		// Every occurrence of the source root is swapped: with roots /c/libs and /p/libs/tools,
		// /c/libs/a.jar becomes /p/libs/tools/a.jar.
		newFile = new File(filename.replace(base_target, base_destination));
		
		if(orgFile.getAbsolutePath().endsWith(".DS_Store"))
		{
			return false;
		}
		
		// A path is never both a directory and a file, so this test holds every time and parent
		// directories are ensured for each copy.
		if(!newFile.isDirectory() || !newFile.isFile())
		{
			createPath(newFile);
		}

		try {
		
			if(!newFile.isFile())
			{
				newFile.createNewFile();
			}
			else if(overwrite)
			{
				if(newFile.delete())
				{
					newFile.createNewFile();
				}
			}
		
			// Create the input and output streams
			try (InputStream in = new FileInputStream(orgFile);
				OutputStream out = new FileOutputStream(newFile)) {
			System.out.println("Adding File : " + newFile);
			// Read from the input stream and write to the output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; only len bytes of the
			// 1024-byte buffer are written each pass.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			}
		} catch (FileNotFoundException e) {} 
		catch (IOException e) {}
		
		return true;
	}
	
	/**
	 * For /p/libs/a.jar with a file source the parts are "", p, libs and a.jar; the file name is
	 * dropped and /p, then /p/libs, are made.
	 */
	private void createPath(File file)
	{
		String nPath = "";
		String[] stringParts;
		
		if(SystemProperties.getInstance().isOsWindows()){
			stringParts = file.getAbsolutePath().split("\\\\");
		}
		else{
			stringParts = file.getAbsolutePath().split("[" + SystemProperties.getInstance().getFileSeparator() + "]");
		}
		
		int size = stringParts.length;
		
		if(!orgFile.isDirectory())
		{
			size -= 1;
		}
		
		for(int i = 0; i < size; i++)
		{
			// Skips the empty part from a leading separator. The path grows one prefix at a time:
			// "/a", then "/a/b"; on Windows from the drive: "C:", then "C:\a".
			if(stringParts[i].length() > 0)
			{
				nPath += (nPath.isEmpty() && SystemProperties.getInstance().isOsWindows() ? "" : SystemProperties.getInstance().getFileSeparator()) + stringParts[i];
				if(!new File(nPath).isDirectory())
				{
					new File(nPath).mkdir();
				}
			}
		}
	}
	
	public static void main(String args[]){
		PlentyClientWorkspace.getInstance();
		PlentyClientWorkspace.getInstance().setOverwrite(true);
		PlentyClientWorkspace.getInstance().copyContent();
	}	
}
