package com.calrilor.host.client.core.communication.browser;

import com.calrilor.core.lib.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * Class for communication between java and the browser.<br>
 * Add commands and their targetFunction with:<br>
 * PlentyBrowserCommunicator.getInstance().addCommand(targetFunction, command, params); <br>
 * <br>
 * A command is a javascript call of the form<br>
 * targetFunction + "(\"" + cmd + "\",\"" + params + "\");"<br>
 * Commands are returned in FIFO order by getCommand().<br>
 */
public class PlentyBrowserCommunicator {

    private static Logger logger = Logger.getLogger("CalriLor");

    public enum PlentyBrowserJSFunctions {
        SELF_TEST("__clientSelfTest"),
        UI_ACTION_EP("__uiActionEntryPoint");

        /**
         * The default is always overwritten by the constructor.
         */
        private String jsFunction = "";

        PlentyBrowserJSFunctions(String jsFunction) {
            this.jsFunction = jsFunction;
        }

        public String getJsFunctionName() {
            return this.jsFunction;
        }
    }

    /**
     * Created on the first getInstance call. All callers share one command queue.
     */
    private static PlentyBrowserCommunicator INSTANCE = null;

    private LinkedList<String> Commands = new LinkedList<String>();

    /**
     * Constructor
     */
    private PlentyBrowserCommunicator() {
    }

    /**
     * Returns the instance of PlentyBrowserCommunicator
     *
     * @return <PlentyBrowserCommunicator>
     */
    public static PlentyBrowserCommunicator getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new PlentyBrowserCommunicator();
        }

        return INSTANCE;
    }

    /**
     * @param jsScriptName -- may be found in PlentyBrowserJSFunctions
     * @param task         -- the action to execute
     * @param params       -- the parameters of the action
     */
    public void addCommand(String jsScriptName, String task, String params) {

        // task and params are inserted verbatim between double quotes, so they must not contain
        // unescaped quotes or backslashes. For example, ("__uiActionEntryPoint", "open", "x")
        // gives __uiActionEntryPoint("open","x");
        String cmd = jsScriptName + "(\"" + task + "\",\"" + params + "\");";
        Commands.add(cmd);
    }

    /**
     * @param jsScriptName -- may be found in PlentyBrowserJSFunctions
     * @param task         -- the action to execute
     * @param params       -- the parameters of the action
     */
    public void addCommand(String jsScriptName, String task, LinkedHashMap<String, Object> params) {

        LinkedHashMap<String, Object> jsonKeyValue = new LinkedHashMap<String, Object>();

        jsonKeyValue.put("action", task);
        jsonKeyValue.put("params", params);

        // params is wrapped as {"action":task,"params":params}, serialized and escaped so it fits
        // inside the JS string literal. task itself is still inserted raw.
        String cmd = jsScriptName + "(\"" + task + "\",\"" + JSONObject.escape(JSONObject.toJSONString(jsonKeyValue))
                + "\");";
        Commands.add(cmd);
    }
    /**
     * @param jsScript -- the complete javascript command
     */
    public void addCommand(String jsScript) {
        // Queued as-is. The caller must supply a complete statement, including the trailing
        // semicolon.
        Commands.add(jsScript);
    }

    /**
     * The client self test is a special function just to check the java -> javascript communication.
     *
     * @param task
     * @param params
     */
    public void addTestCommand(String task, String params) {

        // Always targets the self-test function, whatever the caller's purpose.
        String cmd = PlentyBrowserJSFunctions.SELF_TEST.getJsFunctionName() + "(\"" + task + "\",\"" + params + "\");";
        Commands.add(cmd);
    }

    /**
     * @return <boolean>
     */
    public boolean isEmpty() {
        return Commands.isEmpty();
    }

    /**
     * Return next command in row (FIFO).
     * Call isEmpty first if there are some commands.
     *
     * @return <String>
     */
    public String getCommand() {
        // LinkedList.pop throws NoSuchElementException on an empty queue, hence the isEmpty check
        // first.
        return Commands.pop();
    }
}
