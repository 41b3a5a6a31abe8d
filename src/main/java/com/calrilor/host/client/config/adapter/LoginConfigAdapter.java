/*
 * Keeps the client's login settings in one lazily created shared object and moves them to and from
 * the login configuration file under the configured config directory. On creation it reads that
 * file through Config and fills its fields from the loaded map; saveConfig writes them back from a
 * freshly built map. Systems are held as a map from system to user-to-password maps, with side
 * maps for the last user per system, auto-login flags per user and ids that point to systems.
 * Callers change state through chained setters and must call saveConfig to persist it.
 */
package com.calrilor.host.client.config.adapter;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.printer.lib.config.AbstractConfigData;
import com.calrilor.host.client.lib.io.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class LoginConfigAdapter extends AbstractConfigData {

  private static final long TWO_HOURS = 1000 * 60 * 60 * 2L;

  private static final String CONFIG_DIR = SystemProperties.getInstance().getConfigDir();

  private static String tmpDirName = "temp";

  private static String tmpDir = CONFIG_DIR + tmpDirName;

  protected static String loginFileName = "login.conf";

  protected static String loginPath = CONFIG_DIR + loginFileName;

  protected static String plentyIdFileName = "systems.conf";

  protected static String plentyIdPath = CONFIG_DIR + plentyIdFileName;

  private static Logger logger = Logger.getLogger("CalriLor");

  /**
   * Created on the first getInstance call; later calls return this same object, so all callers
   * share one state.
   */
  private static LoginConfigAdapter instance = null;

  public static LoginConfigAdapter getInstance() {
    if(instance == null) {
      instance = new LoginConfigAdapter();
    }
    return instance;
  }

  private String lastSelectedSystem = "";
  private String lastSelectedLanguage = "";
  private String lastSelectedUser = "";

  private String proxyHost = "";
  private String proxyPort = "";
  private String proxyUsername = "";
  private String proxyPassword = "";
  private String proxyEnabled = "";

  private String accessToken = "";
  private String refreshToken = "";

  private String angularLoginURL = "";
  private boolean loginToAngular = false;

  private boolean pdfInternalPreview = true;
  private boolean pdfSystemPreview = false;
  private boolean pdfChromiumPrintdialog = true;
  private boolean pdfAlternatePrintdialog = false;
  private boolean pdfDefaultPlugin = true;
  private boolean pdfApachePdfBoxPlugin = false;

  private HashMap<String, String>  lastSelectedUserForSystem = new HashMap<>();
  private HashMap<String, Boolean> userAutoLoginMap   = null;
  private HashMap<String, HashMap<String, String>> systemDataMap = null;
  private HashMap<String, String>  plentyIdMap = new HashMap<>();

  /**
   * Builds empty maps before loading, so every lookup finds a map even when the file is missing or
   * empty; loadConfig may then replace plentyIdMap and lastSelectedUserForSystem with the loaded
   * ones.
   */
  private LoginConfigAdapter() {
    this.userAutoLoginMap = new HashMap();
    this.systemDataMap = new HashMap <String, HashMap<String, String>>();
    this.plentyIdMap = new HashMap <String, String>();
    this.loadConfig();
  }

  @Override
  public boolean saveConfig() {
    // Only the keys built by getCurrentData are written; the access token, refresh token and login
    // URL are not among them and last only for the running process.
    return Config.saveConfig(this.getCurrentData(), loginPath);
  }

  @Override
  public void loadConfig() {
    HashMap<String, Object> lhm = new HashMap<String, Object>();

    // When the file is absent an empty map is passed on, so setCurrentData leaves every field at
    // its default.
    if (new File(loginPath).exists()) {
      logger.info("load " + loginPath);
      lhm = Config.loadConfig(loginPath);
    } else {
      logger.error("Error: LogInConfig does not exist!");
    }

    this.setCurrentData(lhm);
  }

  @Override
  protected HashMap<String, Object> getCurrentData() {
    // A LinkedHashMap keeps the keys in insertion order for the written file; the cast to HashMap
    // below works because LinkedHashMap is a subclass of it.
    Map<String, Object> dataList = new LinkedHashMap<String, Object>();

    dataList.put("lastSelectedUser", this.lastSelectedUser);
    dataList.put("userAutoLoginMap",this.userAutoLoginMap);
    dataList.put("lastSelectedSystem", this.lastSelectedSystem);
    dataList.put("lastSelectedLanguage", this.lastSelectedLanguage);
    dataList.put("systemDataMap", this.systemDataMap);
    dataList.put("plentyIdMap", this.plentyIdMap);
    dataList.put("lastSelectedUserForSystem", this.lastSelectedUserForSystem);

    dataList.put("proxyHost", this.proxyHost);
    dataList.put("proxyPort", this.proxyPort);
    dataList.put("proxyUsername", this.proxyUsername);
    dataList.put("proxyPassword", this.proxyPassword);
    dataList.put("proxyEnabled", this.proxyEnabled);

    // Stored under the key loginToAngular, which is also read back by setCurrentData and exposed
    // through isLoginToTerra.
    dataList.put("loginToAngular", this.loginToAngular);

    dataList.put("pdfInternalPreview", this.pdfInternalPreview);
    dataList.put("pdfSystemPreview", this.pdfSystemPreview);
    dataList.put("pdfChromiumPrintdialog", this.pdfChromiumPrintdialog);
    dataList.put("pdfAlternatePrintdialog", this.pdfAlternatePrintdialog);
    dataList.put("pdfDefaultPlugin", this.pdfDefaultPlugin);
    dataList.put("pdfApachePdfBoxPlugin", this.pdfApachePdfBoxPlugin);

    return (HashMap<String, Object>) dataList;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void setCurrentData(HashMap<String, Object> contentData) {
    // A null or empty map changes nothing, so defaults survive a missing file.
    if(contentData != null && !contentData.isEmpty()) {
      // These string keys are read without a presence check, so a key absent from the file sets
      // the field to null rather than keeping the empty default.
      this.lastSelectedSystem = (String) contentData.get("lastSelectedSystem");
      this.lastSelectedLanguage = (String) contentData.get("lastSelectedLanguage");
      this.lastSelectedUser = (String) contentData.get("lastSelectedUser");

      this.proxyHost = (String) contentData.get("proxyHost");
      this.proxyPort = (String) contentData.get("proxyPort");
      this.proxyUsername = (String) contentData.get("proxyUsername");
      this.proxyPassword = (String) contentData.get("proxyPassword");
      this.proxyEnabled = (String) contentData.get("proxyEnabled");

      // Boolean keys are only read when present, so a file written before a flag existed keeps
      // that flag's default, for example pdfInternalPreview stays true.
      if(contentData.containsKey("loginToAngular")) {
        this.loginToAngular = (boolean) contentData.get("loginToAngular");
      }

      if(contentData.containsKey("pdfInternalPreview")) {
        this.pdfInternalPreview = (boolean) contentData.get("pdfInternalPreview");
      }

      if(contentData.containsKey("pdfSystemPreview")) {
        this.pdfSystemPreview = (boolean) contentData.get("pdfSystemPreview");
      }

      if(contentData.containsKey("pdfChromiumPrintdialog")) {
        this.pdfChromiumPrintdialog = (boolean) contentData.get("pdfChromiumPrintdialog");
      }

      if(contentData.containsKey("pdfAlternatePrintdialog")) {
        this.pdfAlternatePrintdialog = (boolean) contentData.get("pdfAlternatePrintdialog");
      }
      if(contentData.containsKey("pdfDefaultPlugin")) {
          this.pdfDefaultPlugin = (boolean) contentData.get("pdfDefaultPlugin");
      }
      if(contentData.containsKey("pdfApachePdfBoxPlugin")) {
          this.pdfApachePdfBoxPlugin = (boolean) contentData.get("pdfApachePdfBoxPlugin");
      }

      this.userAutoLoginMap = new HashMap <String, Boolean>();
      this.systemDataMap = new HashMap <String, HashMap<String, String>>();
      // This map is used as loaded, not copied; a missing key falls back to an empty map below.
      this.plentyIdMap = (HashMap <String, String>) contentData.get("plentyIdMap");
      if(this.plentyIdMap == null)
      {
        this.plentyIdMap = new HashMap <String, String>();
      }
      this.lastSelectedUserForSystem = (HashMap <String, String>) contentData.get("lastSelectedUserForSystem");
      if(this.lastSelectedUserForSystem == null)
      {
        this.lastSelectedUserForSystem = new HashMap <String, String>();
      }



      HashMap<String, HashMap<String, String>> systemDataHashMap = null;
      // A missing systemDataMap key makes the loop throw; the exception is logged and the system
      // map stays empty instead of failing the whole load.
      try {
        systemDataHashMap = (HashMap<String, HashMap<String, String>>) contentData.get("systemDataMap");

        for(Entry<String, HashMap<String, String>> entry : systemDataHashMap.entrySet()) {
          this.systemDataMap.put(entry.getKey(),entry.getValue());
        }
      } catch(Exception e) {
        logger.error("", e);
      }

      // Entries are copied into the freshly created map, so an absent key simply leaves no user
      // with auto-login.
      HashMap<String, Boolean> userAutoLoginMap = (HashMap<String, Boolean>) contentData.get("userAutoLoginMap");

      if(userAutoLoginMap != null) {
        for(Entry<String, Boolean> entry : userAutoLoginMap.entrySet()) {
          this.userAutoLoginMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  public String getLastSelectedSystem() {
    return this.lastSelectedSystem;
  }

  /**
   * Returns the user last remembered for the system by setLastSelectedUser, or an empty string for
   * a system never seen.
   */
  public String getLastSelectedUserForSystem(String system)
  {
    if(this.lastSelectedUserForSystem.containsKey(system))
    {
      return this.lastSelectedUserForSystem.get(system);
    }
    else
    {
      return "";
    }

  }


  /**
   * Returns the first user key met while iterating the system's user map; with several users
   * HashMap iteration order decides which one, so the result is not tied to insertion order. An
   * unknown system or one with no users gives an empty string.
   */
  public String getUserForSystem(String system) {
    if(this.systemDataMap.containsKey(system))
    {
      HashMap<String, String> users = this.systemDataMap.get(system);
      if(null != users && !users.isEmpty())
      {
        Set<?> set = users.entrySet();
        Iterator<?> iterator = set.iterator();

        if(iterator.hasNext())
        {
          Map.Entry<String, String> entry = (Map.Entry<String, String>)iterator.next();
          return entry.getKey();
        }

      }
    }

    return "";
  }

  /**
   * Both the system and the user must be known; otherwise an empty string comes back, the same as
   * for a stored empty password.
   */
  public String getPasswordForUser(String system, String user)
  {
    if(this.systemDataMap.containsKey(system) && this.systemDataMap.get(system).containsKey(user))
    {
      return this.systemDataMap.get(system).get(user);
    }
    else
    {
      return "";
    }
  }

  /**
   * Returns the live map, so changes made by the caller alter this object's state and are saved on
   * the next saveConfig.
   */
  public HashMap<String, HashMap<String, String>> getSystemDataMap() {
    return this.systemDataMap;
  }

  public boolean isUserAutoLoginActive(String user)
  {
    // A user with no entry counts as not auto-logging in, as does a stored false.
    Boolean isAutoLogin = this.userAutoLoginMap.get(user);
    if(isAutoLogin == null) {
      return false;
    } else {
      return isAutoLogin.booleanValue();
    }
  }

  public LoginConfigAdapter setLastSelectedSystem(String lastSelectedSystem) {
    this.lastSelectedSystem = lastSelectedSystem;
    return this;
  }

  public LoginConfigAdapter setSystemDataMap(HashMap<String, HashMap<String, String>> systemDataMap) {
    this.systemDataMap = systemDataMap;
    return this;
  }

  /**
   * For a known system the user is added to its existing inner map in place, replacing any earlier
   * password for that user; for a new system a new one-entry map is stored.
   */
  public LoginConfigAdapter addSystemDataToMap(String url, String user, String password) {
    HashMap<String, String>nameToPasswordMap = new HashMap<String, String>();
    if(this.systemDataMap.containsKey(url)) {
      nameToPasswordMap = this.systemDataMap.get(url);
      nameToPasswordMap.put(user, password);
    } else {
      nameToPasswordMap.put(user, password);
    }
    this.systemDataMap.put(url, nameToPasswordMap);

    this.setSystemDataMap(this.systemDataMap);
    return this;
  }

  /**
   * Maps the id to the system before adding the user, so an id already present is pointed to this
   * system instead.
   */
  public LoginConfigAdapter addSystemDataToMap(String url, String user, String password, String plentyId) {

    this.plentyIdMap.put(plentyId, url);
    this.addSystemDataToMap(url, user, password);

    return this;
  }

  public LoginConfigAdapter addSystemToPlentyIdMap(String pid, String system) {
    this.plentyIdMap.put(pid, system);
    return this;
  }

  /**
   * A deleteSystem of 1 drops the system with all its users and its remembered user; 0 drops only
   * the user; any other value changes nothing. With 0 the system must already exist, since its
   * user map is fetched without a null check.
   */
  public LoginConfigAdapter removeUserFromSystemData(String url, String user, int deleteSystem)
  {
    if(deleteSystem == 1)
    {
      this.systemDataMap.remove(url);
      this.lastSelectedUserForSystem.remove(url);
    }
    if(deleteSystem == 0)
    {
      this.systemDataMap.get(url).remove(user);
        String remove = "";
      // The remembered user for this system is cleared only when it is the user being removed, so
      // another remembered user is kept.
      for(Entry<String, String> entry : this.lastSelectedUserForSystem.entrySet()) {
          if(Objects.equals(entry.getKey(), url) && entry.getValue().equals(user)){
                remove = entry.getKey();
          }
        }
      this.lastSelectedUserForSystem.remove(remove);

    }

    return this;
  }

  public LoginConfigAdapter addUserAutoLoginActive(String user, Boolean isAutoLoginActive)
  {
    this.userAutoLoginMap.put(user, isAutoLoginActive);
    return this;
  }

  /**
   * Adds the system with an empty user map only when its key is absent, so an existing system
   * keeps its users and passwords.
   */
  public LoginConfigAdapter addSystemToList(String system) {
    for(Entry<String, HashMap<String, String>> entry : this.systemDataMap.entrySet()) {
      if(Objects.equals(entry.getKey(), system)) {
        return this;
      }
    }

    this.systemDataMap.put(system,new HashMap <String, String>());

    return this;
  }

  /**
   * Only records the id mapping; the system is not added to the system map by this call.
   */
  public LoginConfigAdapter addSystemWithPlentyIdToList(String system, String plentyId) {
    this.plentyIdMap.put(plentyId, system);

    return this;
  }

  public String getLastSelectedLanguage() {
    return this.lastSelectedLanguage;
  }

  public LoginConfigAdapter setLastSelectedLanguage(String lastSelectedLanguage) {
    this.lastSelectedLanguage = lastSelectedLanguage;
    return this;
  }

  public String getLastSelectedUser() {
    return this.lastSelectedUser;
  }

  /**
   * Also remembers the user under the current lastSelectedSystem, so setLastSelectedSystem must be
   * called first; otherwise the user is filed under the previously selected system.
   */
  public LoginConfigAdapter setLastSelectedUser(String lastSelectedUser) {
    this.lastSelectedUser = lastSelectedUser;
    this.lastSelectedUserForSystem.put(this.lastSelectedSystem, lastSelectedUser);
    return this;
  }

  public boolean hasPlentyId(String plentyId) {
    return this.plentyIdMap.containsKey(plentyId);
  }

  /**
   * Logs every id and system pair before the lookup, then returns the mapped system or an empty
   * string for an unknown id.
   */
  public String getSystemForPlentyId(String plentyId) {

    logger.info("SYSTEMS: ");
    for(Entry<String, String> entry : this.plentyIdMap.entrySet()) {
      logger.info(entry.getKey() + ", " + entry.getValue());
    }

    String system = "";

    if(this.plentyIdMap.containsKey(plentyId)) {

      system = this.plentyIdMap.get(plentyId);
    }

    return system;
  }

  public String getProxyHost() {
    return proxyHost;
  }

  public LoginConfigAdapter setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
    return this;
  }

  public String getProxyPort() {
    return proxyPort;
  }

  public LoginConfigAdapter setProxyPort(String proxyPort) {
    this.proxyPort = proxyPort;
    return this;
  }

  public String getProxyUsername() {
    return proxyUsername;
  }

  public LoginConfigAdapter setProxyUsername(String proxyUsername) {
    this.proxyUsername = proxyUsername;
    return this;
  }

  public String getProxyPassword() {
    return proxyPassword;
  }

  public LoginConfigAdapter setProxyPassword(String proxyPassword) {
    this.proxyPassword = proxyPassword;
    return this;
  }

  public boolean getProxyEnabled() {
    // The flag is kept as a string; only the exact text true enables the proxy, and null or any
    // other value, including a missing key in the file, reads as disabled.
    return this.proxyEnabled != null && this.proxyEnabled.equals("true");
  }

  /**
   * Stores true or false as text so it is saved in the same form getProxyEnabled checks.
   */
  public LoginConfigAdapter setProxyEnabled(boolean proxyEnabled) {
    if(proxyEnabled) {
      this.proxyEnabled = "true";
    } else {
      this.proxyEnabled = "false";
    }
    return this;
  }

  /**
   * Defaults to true while the system preview defaults to false; both are loaded and saved
   * independently, with no check here that exactly one is set.
   */
  public boolean isPdfInternalPreview() {
    return pdfInternalPreview;
  }

  public void setPdfInternalPreview(boolean pdfInternalPreview) {
    this.pdfInternalPreview = pdfInternalPreview;
  }

  public boolean isPdfSystemPreview() {
    return pdfSystemPreview;
  }

  public void setPdfSystemPreview(boolean pdfSystemPreview) {
    this.pdfSystemPreview = pdfSystemPreview;
  }

  /**
   * Defaults to true against false for the alternate dialog, and like the preview pair the two
   * flags are set separately.
   */
  public boolean isPdfChromiumPrintdialog() {
    return pdfChromiumPrintdialog;
  }

  public void setPdfChromiumPrintdialog(boolean pdfChromiumPrintdialog) {
    this.pdfChromiumPrintdialog = pdfChromiumPrintdialog;
  }

  public boolean isPdfAlternatePrintdialog() {
    return pdfAlternatePrintdialog;
  }

  public void setPdfAlternatePrintdialog(boolean pdfAlternatePrintdialog) {
    this.pdfAlternatePrintdialog = pdfAlternatePrintdialog;
  }

  /**
   * The tokens are kept in memory only; a new process starts with them empty, since they are
   * neither loaded nor saved.
   */
  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  /**
   * Not part of the saved data, so it starts empty on each run until set.
   */
  public String getAngularLoginURL() {
    return this.angularLoginURL;
  }

  public void setAngularLoginURL(String angularLoginURL) {
    this.angularLoginURL = angularLoginURL;
  }

  /**
   * Reads and writes the loginToAngular field, which is persisted under that key.
   */
  public boolean isLoginToTerra() {
    return loginToAngular;
  }

  public void setLoginToTerra(boolean loginToAngular) {
    this.loginToAngular = loginToAngular;
  }

  /**
   * Defaults to true while the PDFBox plugin flag defaults to false; each is loaded only if its
   * key exists in the file.
   */
  public boolean isPdfDefaultPlugin() {
    return pdfDefaultPlugin;
  }

  public void setPdfDefaultPlugin(boolean pdfDefaultPlugin) {
    this.pdfDefaultPlugin = pdfDefaultPlugin;
  }

  public boolean isPdfApachePdfBoxPlugin()
  {
      return pdfApachePdfBoxPlugin;
  }

  public void setPdfApachePdfBoxPlugin(boolean pdfApachePdfBoxPlugin)
  {
      this.pdfApachePdfBoxPlugin = pdfApachePdfBoxPlugin;
  }
}
