/*
 * Downloads documents from the server's UI API and writes their base64 content as files under a
 * target directory, while letting concurrent callers share downloads that are already in progress.
 * download turns the search parameters into FileKeys and registers them with a DownloadListModel
 * under fileKeysLock; only keys that are new start a request. The request path is initSession,
 * then buildRequestString, sendRequest, getResultNode, getLogisticDocumentList and finally
 * writeFilesAndCollectErrors, which marks matching entries COMPLETE or ERROR. The cached session
 * is shared state guarded by sessionLock; setCurrentSystem supplies pId and system URL, which
 * setSession(String...) needs to build the session. Callers whose keys already existed poll those
 * entries until they leave DOWNLOADING.
 */
package com.calrilor.host.logistic.core.logistic.model.documentdownload;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrilor.core.lib.json.PlentyLinkedHashMapHelper;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.config.adapter.LoginConfigAdapter;
import com.calrilor.host.client.core.browser.PlentyBrowser;
import com.calrilor.host.logistic.communication.sender.PlentyGwtCall;
import com.calrilor.host.logistic.communication.sender.logistic.PlentyGwtCallClientRequestCookies;
import com.calrilor.host.logistic.core.logistic.PlentyLogisticProcessController;
import com.calrilor.host.logistic.core.logistic.model.actions.base.AbstractLogisticAction_DocumentBase;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.exception.DocumentDownloadException;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadEntry;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadListModel;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.DownloadStatus;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.model.FileKey;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.request.pdf.PdfDocumentDownloadRequest;
import com.calrilor.host.logistic.core.logistic.model.documentdownload.response.LogisticPdfContentList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class DocumentDownloadManager
{

  /**
   * Lazily created single instance; every caller of getInstance shares its session, locks and
   * download list.
   */
  private static DocumentDownloadManager instance;
  /**
   * Passed to RequestConfig.setSocketTimeout; in Apache HttpClient a value of zero means reading
   * never times out.
   */
  private static int SOCKET_TIMEOUT = 0;
  /**
   * Only incremented through the synchronized getNextRequestId; the value tags the log lines of
   * one sendRequest call so they can be matched.
   */
  private static int requestCounter = 0;
  private static Logger logger = Logger.getLogger("CalriLor");
  private ObjectMapper objectMapper = new ObjectMapper();
  /**
   * Master session, guarded by sessionLock in initSession and setCurrentSystem; initSession hands
   * callers a fresh Session built from its fields, so a later reset does not change values a
   * running request already read.
   */
  private Session session;
  /**
   * Set by setCurrentSystem and used by setSession(String...) to name the session cookies.
   */
  private String pId;
  private String currentSystemURL;
  private boolean isSSL = false;
  /**
   * Passed into the DownloadListModel and returned by getFileKeysLock, so the model, this class
   * and outside code all lock the same object.
   */
  private ReentrantLock fileKeysLock = new ReentrantLock();
  private ReentrantLock sessionLock = new ReentrantLock();
  private DownloadListModel downloadListModel = new DownloadListModel(fileKeysLock);

  private DocumentDownloadManager()
  {
  }

  public static DocumentDownloadManager getInstance()
  {
    if (instance == null)
    {
      instance = new DocumentDownloadManager();
    }

    return instance;
  }

  private static synchronized int getNextRequestId()
  {
    return ++requestCounter;
  }

  /**
   * Returns every entry for the requested keys, both new and already known; entries end as
   * COMPLETE or ERROR unless the process is cancelled while waiting. Only new keys cause a server
   * request; for keys another call is already downloading, this call waits until that call
   * finishes.
   */
  public ArrayList<DownloadEntry> download(LinkedHashMap<String, Object> originalSearchParams,
                                           String targetPath, LinkedList<Integer> idList,
                                           AbstractLogisticAction_DocumentBase parentAction)
  {

    // Copies the map because orderIds may be narrowed below, and the caller's map must stay
    // untouched.
    LinkedHashMap<String, Object> searchParams = new LinkedHashMap<String, Object>(originalSearchParams);
    ArrayList<DownloadEntry> allEntries = null;
    ArrayList<DownloadEntry> newEntries = null;
    ArrayList<DownloadEntry> existentEntries = null;
    try
    {
      // addDownload, getNewEntries and getExistentEntries all run inside this lock, so another
      // thread's addDownload cannot slip in between registering keys and reading which of them are
      // new.
      fileKeysLock.lock();
      ArrayList<FileKey> fileKeys = new ArrayList<FileKey>();

      // Key choice: a single-file document that needs order ids gets one key for the whole idList,
      // one without gets one key from the params alone, and otherwise each id gets its own key;
      // e.g. a multi-file action with ids [5,7] yields keys (params,5) and (params,7).
      if (parentAction.isSingleFileDocument())
      {
        if (parentAction.needsOrderIds())
        {
          fileKeys.add(new FileKey(searchParams, idList));
        }
        else
        {
          fileKeys.add(new FileKey(searchParams));
        }
      }
      else
      {
        for (Integer id : idList)
        {
          fileKeys.add(new FileKey(searchParams, id));
        }
      }
      allEntries = downloadListModel.addDownload(fileKeys);

      newEntries = downloadListModel.getNewEntries();
      existentEntries = downloadListModel.getExistentEntries();

      // Narrows the request to ids not already being downloaded: with orderIds "5,7,9" and 7 in
      // progress elsewhere, the new entries give [5,9] and orderIds becomes "5,9". If no new entry
      // has an order id, the parameter is left as it was.
      if (!parentAction.isSingleFileDocument())
      {
        String orderIdStr = PlentyLinkedHashMapHelper.parseToString(searchParams.get("orderIds"));
        if (!orderIdStr.isEmpty())
        {
          ArrayList<Integer> newOrderIds = getOrderIdsFromEntries(newEntries);
          if (!newOrderIds.isEmpty())
          {
            searchParams.put("orderIds", buildOrderIdStr(newOrderIds));
          }
        }
      }
    }
    finally
    {
      fileKeysLock.unlock();
    }

    try
    {
      // With no new entries nothing is sent and the method only waits on the existing ones.
      if (newEntries.size() > 0)
      {
        // Waits up to 4000 ms for the session and does not discard a cached one.
        Session sessionCopy = initSession(4000, false);

        // Random prefix for the file names of this call, so files written by separate calls into
        // the same directory get different names.
        int commId = getRandomRequestId();

        int metaId = sessionCopy.getMetaId();
        String cookies = sessionCopy.getCookies();
        String systemUrl = sessionCopy.getSystemUrl();
        String csrfToken = sessionCopy.getCsrfToken();
        String request = buildRequestString(searchParams, metaId, csrfToken);

        // Any failed step throws DocumentDownloadException, so the catch below marks every new
        // entry as ERROR in one place.
        if (request == null)
        {
          throw new DocumentDownloadException();
        }

        String response = sendRequest(request, systemUrl, cookies);
        if (response == null)
        {
          throw new DocumentDownloadException();
        }

        JsonNode resultObjectsNode = getResultNode(response, request);

        if (resultObjectsNode == null)
        {
          throw new DocumentDownloadException();
        }

        List<LogisticPdfContentList> logisticPdfContentLists = getLogisticDocumentList(resultObjectsNode,
                                                                                       newEntries, parentAction);
        if (logisticPdfContentLists == null || logisticPdfContentLists.isEmpty())
        {
          throw new DocumentDownloadException();
        }

        // Saves each returned document, marks its matching entry COMPLETE and stores per-document
        // server errors on the entries.
        writeFilesAndCollectErrors(logisticPdfContentLists, targetPath,
                                   searchParams, newEntries, parentAction,
                                   idList, commId);

        // A new entry still DOWNLOADING here had no matching content in the response; switching it
        // to ERROR also ends the wait loop of any other call polling it.
        for (DownloadEntry dl : newEntries)
        {
          if (dl.getStatus() == DownloadStatus.DOWNLOADING)
          {
            dl.setStatus(DownloadStatus.ERROR);
          }
        }

        // Uses allEntries, so errors already stored on entries that existed before this call are
        // reported to the parent action too.
        addErrorsToParentAction(allEntries, parentAction, idList);
      }
    }
    catch (DocumentDownloadException e)
    {
      // Errors that getLogisticDocumentList already stored on the entries still reach the parent
      // action through this call.
      setError(newEntries);

      addErrorsToParentAction(newEntries, parentAction, idList);

      logger.error("DocumentDownloadException: " + parentAction.getActionType() + ", ids: " + idList.toString());
    }

    // Polls every 200 ms; logCounter adds 200 per pass and resets at 3000, so a warning is logged
    // every 15 passes, about every three seconds. An interrupt is logged and the wait goes on;
    // only a cancel request ends it early.
    for (DownloadEntry dl : existentEntries)
    {
      int logCounter = 0;
      while (dl.getStatus() == DownloadStatus.DOWNLOADING)
      {
        if (PlentyLogisticProcessController.getInstance().isCancelProcessRequested())
        {
          return allEntries;
        }

        try
        {
          logCounter += 200;
          if (logCounter == 3000)
          {
            logCounter = 0;
            logger.warn("waiting for dl: " + dl.getFileKey().getSearchParams());
          }
          Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
          logger.error("interrupted while waiting for dl completion", e);
        }
      }
    }
    return allEntries;
  }

  /**
   * Returns a snapshot of the session and creates one first when none is cached or reset is true;
   * throws DocumentDownloadException when none arrives within timeout milliseconds or the wait is
   * interrupted.
   */
  private Session initSession(int timeout, boolean reset) throws DocumentDownloadException
  {
    int metaId;
    String cookies;
    String systemUrl;
    String csrfToken;
    try
    {
      sessionLock.lock();
      // reset is true after the server reports "not logged in", forcing the cached session to be
      // replaced.
      if (reset)
      {
        session = null;
      }

      if (session == null)
      {
        // The cookie request fills the session through setSession; the loop below polls in 200 ms
        // steps, so a timeout of 4000 allows at most 20 sleeps. setSession(Session) takes no lock,
        // so it can store the session while this thread holds sessionLock.
        PlentyGwtCallClientRequestCookies call = new PlentyGwtCallClientRequestCookies();
        PlentyGwtCall.CLIENT_REQUEST_COOKIES.executeCall(call);

        long timer = 0;
        while (session == null && timer < timeout)
        {
          try
          {
            Thread.sleep(200);
            timer += 200;
          }
          catch (InterruptedException e)
          {
            logger.error("", e);
            throw new DocumentDownloadException();
          }
        }
        if (session == null)
        {
          logger.fatal("could not retrieve session info from gwt");
          throw new DocumentDownloadException();
        }
      }

      // Fields are read while the lock is held, so the returned copy cannot mix values from two
      // different sessions.
      metaId = session.getMetaId();
      cookies = session.getCookies();
      systemUrl = session.getSystemUrl();
      csrfToken = session.getCsrfToken();
    }
    finally
    {
      sessionLock.unlock();
    }

    return Session.createSession(cookies, metaId, systemUrl, csrfToken);
  }

  /**
   * Yields an int from 0 to 99,999,999, truncated from a random double.
   */
  public int getRandomRequestId()
  {
    return new Double(Math.random() * 100000000).intValue();
  }

  /**
   * Reports each entry's errors to the parent with an id: for single-file documents with order
   * ids, once per id in the key's list; for multi-file, once with the key's order id; without
   * order ids, with the documentId search parameter, or 0 when it parses as 0.
   */
  private void addErrorsToParentAction(ArrayList<DownloadEntry> allEntries,
                                       AbstractLogisticAction_DocumentBase parentAction,
                                       LinkedList<Integer> idList)
  {
    for (DownloadEntry dl : allEntries)
    {
      for (String error : dl.getErrorsList())
      {
        if (parentAction.needsOrderIds())
        {
          if (parentAction.isSingleFileDocument())
          {
            for (Integer id : dl.getFileKey().getIdList())
            {
              parentAction.addError(error, id);
            }
          }
          else
          {
            parentAction.addError(error, dl.getFileKey().getOrderId());
          }
        }
        else
        {
          Integer nonOrderId = 0;
          Integer documentId = PlentyLinkedHashMapHelper.parseToInteger(
              dl.getFileKey().getSearchParams().get("documentId"));
          if (!documentId.equals(0))
          {
            nonOrderId = documentId;
          }

          parentAction.addError(error, nonOrderId);
        }
      }
    }
  }

  /**
   * Entries whose key has no order id are skipped, so the result may be shorter than the input.
   */
  private ArrayList<Integer> getOrderIdsFromEntries(ArrayList<DownloadEntry> newEntries)
  {
    ArrayList<Integer> idList = new ArrayList<Integer>();
    for (DownloadEntry entry : newEntries)
    {
      if (entry.getFileKey().getOrderId() != null)
      {
        idList.add(entry.getFileKey().getOrderId());
      }
    }
    return idList;
  }

  /**
   * Joins ids with commas, e.g. [5,9] gives "5,9"; an empty list gives "".
   */
  private String buildOrderIdStr(ArrayList<Integer> orderIds)
  {
    String reducedOrderIdStr = "";
    boolean isFirst = true;
    for (Integer id : orderIds)
    {
      reducedOrderIdStr += (isFirst ? ("" + id) : ("," + id));
      isFirst = false;
    }
    return reducedOrderIdStr;
  }

  /**
   * Marks entries as failed without adding a message.
   */
  private void setError(List<DownloadEntry> entryList)
  {
    for (DownloadEntry entry : entryList)
    {
      entry.setStatus(DownloadStatus.ERROR);
    }
  }

  /**
   * A null list is ignored, so callers may pass entries that were never created.
   */
  private void addErrorToEntries(AbstractLogisticAction_DocumentBase parentAction,
                                 ArrayList<DownloadEntry> downloadEntries, String message)
  {
    if (downloadEntries != null)
    {
      for (DownloadEntry entry : downloadEntries)
      {
        addErrorToEntry(parentAction, entry, message);
      }
    }
  }

  /**
   * Sets the entry to ERROR and records the message; a null entry, e.g. content the response could
   * not match to a key, is only logged.
   */
  private void addErrorToEntry(AbstractLogisticAction_DocumentBase parentAction,
                               DownloadEntry entry, String message)
  {
    if (entry != null)
    {
      Integer id = 0;
      if (!parentAction.isSingleFileDocument())
      {
        id = entry.getFileKey().getOrderId();
      }

      entry.setStatus(DownloadStatus.ERROR);
      entry.addError(message);
    }
    else
    {
      logger.error("unknown entry, error: " + message);
    }
  }

  /**
   * Serializes the download request to JSON; returns null when serialization fails, signalled by
   * the result staying empty.
   */
  private String buildRequestString(LinkedHashMap<String, Object> searchParams, int metaId, String csrfToken)
  {
    PdfDocumentDownloadRequest pdfDocumentDownloadRequest = PdfDocumentDownloadRequest.getPdfDocumentDownloadRequest(
        searchParams,
        metaId, csrfToken);
    String request = "";
    try
    {
      request = objectMapper.writeValueAsString(pdfDocumentDownloadRequest);
    }
    catch (JsonProcessingException e)
    {
      logger.error("", e);
    }

    if ("".equals(request))
    {
      logger.fatal("request could not be created: " + request);
      return null;
    }

    return request;
  }

  /**
   * POSTs "request=<URL-encoded JSON>" as form data with the session cookies and returns the
   * response body. Returns null on an encoding failure, a non-200 status or a malformed URL; on a
   * timeout or other exception the body stays "" and "" is returned.
   */
  private String sendRequest(String request, String systemUrl, String cookies)
  {
    int requestId = getNextRequestId();

    String response = "";
    byte[] outBytes = null;
    String urlParameters = null;
    URL url;
    try
    {
      urlParameters = "request=" + URLEncoder.encode(request, "UTF-8");
      outBytes = urlParameters.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      url = null;

      logger.error("[" + requestId + "] urlParameters: " + request, e);
      return null;
    }

    CloseableHttpResponse httpResponse;
    CloseableHttpClient client;
    HttpPost httpPost;
    HttpClientContext context;
    try
    {
      if (systemUrl.equals("127.0.0.1"))
      {
        systemUrl = "http://master.example";
      }

      // The endpoint gets the "?noHHVM" query only when the request JSON contains that text.
      url = new URL(systemUrl + "/plenty/api/ui.php" + (request.contains("noHHVM") ? "?noHHVM" : ""));

      logger.info("[" + requestId + "] requestUrl: " + url + " urlParameters: " + request);

      httpResponse = null;
      client = null;
      httpPost = null;
      context = null;

      long startTime = 0l;
      try
      {
        client = HttpClients.createDefault();
        httpPost = new HttpPost(url.toURI());
        context = HttpClientContext.create();

        RequestConfig.Builder configBuilder = RequestConfig.custom();
        configBuilder.setSocketTimeout(SOCKET_TIMEOUT);

        // Credentials and the proxy route are set only when the proxy is enabled and both username
        // and password are non-empty; the proxy port must parse as an int or the request fails
        // into the general catch.
        if (LoginConfigAdapter.getInstance().getProxyEnabled() && !LoginConfigAdapter.getInstance().getProxyUsername().isEmpty() && !LoginConfigAdapter.getInstance().getProxyPassword().isEmpty())
        {
          CredentialsProvider provider = new BasicCredentialsProvider();
          provider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(LoginConfigAdapter.getInstance().getProxyUsername(), LoginConfigAdapter.getInstance().getProxyPassword()));

          HttpHost proxy = new HttpHost(LoginConfigAdapter.getInstance().getProxyHost(), Integer.parseInt(LoginConfigAdapter.getInstance().getProxyPort()));
          configBuilder.setProxy(proxy);

          // The default client is closed before being replaced by one that carries the proxy
          // credentials.
          client.close();
          client = HttpClients.custom().setDefaultCredentialsProvider(provider).build();
          logger.debug("[" + requestId + "] Set authentication credentials!");
        }

        httpPost.setConfig(configBuilder.build());

        httpPost.setHeader("User-Agent", PlentyBrowser.getUserAgent());
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        httpPost.setHeader("Accept-Charset", "iso-8859-1,*,utf-8");
        httpPost.setHeader("Accept-Encoding", "gzip,deflate");
        httpPost.setHeader("Accept-Language", "en-us, en");
        httpPost.setHeader("Accept", "*/*");
        httpPost.setHeader("Cookie", cookies);
        httpPost.setEntity(new StringEntity(urlParameters));

        startTime = System.currentTimeMillis();
        httpResponse = client.execute(httpPost, context);
        // A non-200 status returns null at once; the finally block below still closes the response
        // and the client.
        if (httpResponse.getStatusLine().getStatusCode() != 200)
        {
          logger.error("Error in request: " + httpResponse.getStatusLine().getStatusCode());
          return null;
        }
        // Reads the whole response body as a string; it is parsed as JSON only in getResultNode.
        response = EntityUtils.toString(httpResponse.getEntity());

        logger.info("[" + requestId + "] " + httpResponse.getFirstHeader("Date") + ", " + httpResponse.getFirstHeader("X-Powered-By"));
      }
      catch (SocketTimeoutException e)
      {
        logger.error("[" + requestId + "] socket timeout", e);
      }
      catch (ConnectTimeoutException e)
      {
        logger.error("[" + requestId + "] connect timeout", e);
      }
      catch (IOException ioe)
      {
        logger.warn("[" + requestId + "] dl failed!", ioe);
      }
      catch (Exception e)
      {
        logger.error("[" + requestId + "] dl failed", e);
        logger.error(response);
      }
      finally
      {
        // Resources are closed here for every exit path; close failures are only logged, so they
        // never replace the result.
        if (httpResponse != null)
        {
          try
          {
            httpResponse.close();
          }
          catch (IOException e)
          {
            logger.error("[" + requestId + "] http response close failed", e);
          }
        }
        if (client != null)
        {
          try
          {
            client.close();
          }
          catch (IOException e)
          {
            logger.error("[" + requestId + "] client close failed", e);
          }
        }
        logger.info("[" + requestId + "] [elapsedTime: " + getElapsedTime(startTime) + "s]");
      }

    }
    catch (MalformedURLException e)
    {
      logger.error("[" + requestId + "] currentSystemUrl:" + this.currentSystemURL);
      logger.error("[" + requestId + "] session-systemUrl:" + session.getSystemUrl());
      logger.fatal(e.getMessage());
      return null;
    }

    return response;
  }

  /**
   * Converts milliseconds since startTime to seconds, e.g. 1500 ms gives 1.5.
   */
  private double getElapsedTime(long startTime)
  {
    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    return (double) elapsedTime / 1000;
  }

  private void sendRequestWithJavaHttpClient()
  {
  }

  /**
   * Returns the "resultObjects" node, or null when the body is not JSON, has no such node, or
   * reports an unknown error class. For the two "not logged in" classes it resets the session,
   * waits up to 3000 ms for a new one and resends the same request once.
   */
  private JsonNode getResultNode(String response, String request) throws DocumentDownloadException
  {
    JsonNode rootNode;
    try
    {
      rootNode = objectMapper.readValue(response, JsonNode.class);
    }
    catch (IOException e)
    {
      logger.error("", e);
      return null;
    }

    if (!rootNode.has("resultObjects"))
    {
      if (!rootNode.has("class"))
      {
        logger.error("invalid response");
        return null;
      }
      String _class = rootNode.path("class").asText();
      if ("UINotLoggedInException".equals(_class)
          || "UIInvalidUserIdException".equals(_class))
      {
        logger.info("not logged in, trying to login now");

        // The retry keeps the old request string, so metaId and CSRF token in the body are the
        // previous session's; only cookies and URL change.
        Session sessionCopy = initSession(3000, true);
        String cookies = sessionCopy.getCookies();
        String systemUrl = sessionCopy.getSystemUrl();

        response = sendRequest(request, systemUrl, cookies);
        if (response == null)
        {
          return null;
        }

        try
        {
          rootNode = objectMapper.readValue(response, JsonNode.class);
        }
        catch (IOException e)
        {
          logger.error("", e);
          return null;
        }
      }
      else
      {
        logger.error("unknown exception:");
        Iterator<String> fieldIt = rootNode.fieldNames();
        while (fieldIt.hasNext())
        {
          String field = fieldIt.next();
          logger.error(field + ": " + rootNode.path(field).asText());
        }
        return null;
      }
    }

    // Checks again because the retried response may also lack resultObjects.
    if (!rootNode.has("resultObjects"))
    {
      try
      {
        logger.error(objectMapper.writeValueAsString(response));
      }
      catch (Exception e)
      {
        logger.error("", e);
      }
      return null;
    }

    return rootNode.path("resultObjects");
  }

  /**
   * Walks resultObjects[0]._data[0]._dataList.LogisticPdfContent and deserializes that array;
   * further elements of resultObjects or _data only cause a warning. Returns null on any
   * structural problem or server exception, and an empty list when deserialization fails, which
   * download also treats as failure.
   */
  private List<LogisticPdfContentList> getLogisticDocumentList(JsonNode resultObjectsNode,
                                                               ArrayList<DownloadEntry> newEntries,
                                                               AbstractLogisticAction_DocumentBase parentAction)
  {
    List<LogisticPdfContentList> logisticPdfContentLists = new ArrayList<LogisticPdfContentList>();

    if (!resultObjectsNode.isArray() || resultObjectsNode.size() <= 0)
    {
      logger.error("no resultObjects or resultObjects empty");
      return null;
    }

    if (resultObjectsNode.size() > 1)
    {
      logger.warn("unexpected response: resultObjectsNode.size() is " + resultObjectsNode.size());
    }

    JsonNode resultNode = resultObjectsNode.get(0);
    if (resultNode.path("_exceptionFound").asBoolean())
    {
      // Each server exception's "message" field, or "" if absent, is recorded on every new entry,
      // because the response does not say which document it belongs to.
      for (int i = 0; i < resultNode.path("_exceptionList").size(); i++)
      {
        logger.error("download failed, exception:");
        JsonNode exceptionNode = resultNode.path("_exceptionList").get(i);
        Iterator<String> exIt = exceptionNode.fieldNames();
        String message = "";
        while (exIt.hasNext())
        {
          String field = exIt.next();
          if ("message".equals(field))
          {
            message = exceptionNode.path(field).asText();
          }
          logger.error(field + ": " + exceptionNode.path(field).asText());
        }

        addErrorToEntries(parentAction, newEntries, message);
      }
      return null;
    }

    JsonNode dataNode = resultNode.path("_data");
    if (!dataNode.isArray() || dataNode.size() == 0)
    {
      logger.error("unexpected response: dataNode not right");
      return null;
    }

    if (dataNode.size() > 1)
    {
      logger.warn("unexpected response: dataNode.size() is " + dataNode.size());
    }

    JsonNode dataListNode = dataNode.get(0).path("_dataList");
    if (!dataListNode.isObject())
    {
      logger.error("_dataList broken");
      return null;
    }

    JsonNode logisticPdfContentNode = dataListNode.path("LogisticPdfContent");
    if (!logisticPdfContentNode.isArray() || logisticPdfContentNode.size() == 0)
    {
      logger.error("missing LogisticPdfContent");
      return null;
    }

    try
    {
      logisticPdfContentLists = objectMapper.readValue(logisticPdfContentNode.toString(),
                                                       new TypeReference<List<LogisticPdfContentList>>()
                                                       {
                                                       });
    }
    catch (IOException e)
    {
      logger.error("", e);
    }

    return logisticPdfContentLists;
  }

  /**
   * Each content item is matched to a new entry by rebuilding the FileKey the same way download
   * built it; in the multi-file case the key's id comes from the item's _dataArray.id. An
   * exception in one item is logged and the loop goes on with the next, so one bad document does
   * not stop the others.
   */
  private ArrayList<String> writeFilesAndCollectErrors(List<LogisticPdfContentList> logisticPdfContentLists,
                                                       String targetPath,
                                                       LinkedHashMap<String, Object> searchParams,
                                                       ArrayList<DownloadEntry> newEntries,
                                                       AbstractLogisticAction_DocumentBase parentAction,
                                                       LinkedList<Integer> idList, int commId)
  {
    ArrayList<String> fileList = new ArrayList<String>();

    if (null != logisticPdfContentLists && !logisticPdfContentLists.isEmpty())
    {
      int counter = 0;

      for (LogisticPdfContentList logisticPdfContentList : logisticPdfContentLists)
      {
        try
        {
          String currentId = logisticPdfContentList._dataArray.id;

          FileKey fileKey;
          if (parentAction.isSingleFileDocument())
          {
            if (parentAction.needsOrderIds())
            {
              fileKey = new FileKey(searchParams, idList);
            }
            else
            {
              fileKey = new FileKey(searchParams);
            }
          }
          else
          {
            // A non-numeric id is parsed by the helper, so such an item may match no entry and is
            // then logged as not found.
            fileKey = new FileKey(searchParams, PlentyLinkedHashMapHelper.parseToInteger(currentId));
          }

          DownloadEntry downloadEntry = null;

          for (DownloadEntry dl : newEntries)
          {
            if (dl.getFileKey().match(fileKey))
            {
              downloadEntry = dl;
              break;
            }
          }

          if (downloadEntry == null)
          {
            logger.error("fileKey not found! currentId: " + currentId);
            logger.error("searchparams: " + searchParams);
          }

          Object o = logisticPdfContentList._dataArray.errors;
          // Only a map of errors is read; each non-empty value is recorded on the matched entry,
          // or logged when no entry matched.
          if (o instanceof Map)
          {
            LinkedHashMap<String, String> errors = (LinkedHashMap<String, String>) o;

            for (String error : errors.values())
            {
              if (!"".equals(error))
              {
                addErrorToEntry(parentAction, downloadEntry, error);
              }
            }
          }

          if (!"".equals(logisticPdfContentList._dataArray.base64Content)
              && null != logisticPdfContentList._dataArray.base64Content)
          {
            // Falls back to "pdf" when the item names no content type; the contentType string is
            // used as the extension as given.
            String extension = "pdf";
            if (null != logisticPdfContentList._dataArray.contentType && !"".equals(
                logisticPdfContentList._dataArray.contentType))
            {
              extension = logisticPdfContentList._dataArray.contentType;
            }

            String filename = getLegacyFileName(currentId, commId, extension, counter);

            // targetPath is a local parameter, so the separator is added once and stays for the
            // later items and for the entry's file path.
            if (!targetPath.endsWith(SystemProperties.getInstance().getFileSeparator()))
            {
              targetPath += SystemProperties.getInstance().getFileSeparator();
            }
            if (!saveFile(targetPath, filename, logisticPdfContentList._dataArray.base64Content))
            {
              throw new IOException("document file could not be written: " + filename);
            }

            fileList.add(filename);

            if (downloadEntry != null)
            {
              downloadEntry.setStatus(DownloadStatus.COMPLETE);
              downloadEntry.setExtension(extension);
              downloadEntry.setFileName(filename);
              downloadEntry.setFilePath(targetPath + (targetPath.endsWith(
                  SystemProperties.getInstance().getFileSeparator()) ? "" : SystemProperties.getInstance()
                  .getFileSeparator()) + filename);
            }
          }
          else
          {
            logger.error("no contents!");
          }

          // Incremented only when an item finishes without an exception, so counter values in
          // names stay consecutive across written files.
          counter++;
        }
        catch (Exception e)
        {
          logger.fatal("error saving document", e);
        }
      }
    }

    return fileList;
  }

  /**
   * Writes the decoded content to path + filename and returns whether the file exists afterwards.
   * A name that resolves to the directory itself or outside it, such as one starting with "../",
   * is rejected with an IOException; invalid base64 makes the decoder throw, and both go to the
   * caller.
   */
  private static boolean saveFile(String path, String filename, String base64Content) throws Exception
  {
    File targetPdfFile = new File(path + filename);
    File baseDirectory = new File(path).getCanonicalFile();
    File canonicalTarget = targetPdfFile.getCanonicalFile();
    if (canonicalTarget.equals(baseDirectory) || !canonicalTarget.toPath().startsWith(baseDirectory.toPath()))
    {
      throw new IOException("File name '" + filename + "' is outside of directory '" + path + "'");
    }
    byte[] toSave = Base64.getDecoder().decode(base64Content);

    // Missing parent directories are created; if mkdirs fails, the FileOutputStream below throws.
    if (!targetPdfFile.getParentFile().exists())
    {
      logger.error("Directory '" + path + "' not exists!");
      if (targetPdfFile.getParentFile().mkdirs())
      {
        logger.info("Directory '" + path + "' created!");
      }
    }

    // Opened before the try, so a failure to open propagates to the caller instead of returning
    // false.
    FileOutputStream fos = new FileOutputStream(targetPdfFile);

    try
    {
      if (!path.endsWith(SystemProperties.getInstance().getFileSeparator()))
      {
        path += SystemProperties.getInstance().getFileSeparator();
      }

      fos.write(toSave);
      fos.close();

      return targetPdfFile.exists();
    }
    catch (IOException e)
    {
      fos.close();
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Creates the target if needed and copies the whole source through file channels; failures are
   * only logged, so callers get no signal.
   */
  public static void copy(String from, String to)
  {
    File fromFile = new File(from);
    File toFile = new File(to);
    try
    {
      if (!toFile.exists())
      {
        toFile.createNewFile();
      }
      try (FileInputStream inS = new FileInputStream(fromFile); FileOutputStream outS = new FileOutputStream(toFile))
      {
        FileChannel in = inS.getChannel();
        FileChannel out = outS.getChannel();
        out.transferFrom(in, 0, in.size());
      }
    }
    catch (IOException e)
    {
      logger.error("", e);
    }
  }

  /**
   * Builds "<commId>_<id>_<counter>.<extension>", e.g. commId 123, id "42", counter 0 and "pdf"
   * give "123_42_0.pdf".
   */
  public String getLegacyFileName(String currentId, int commId, String extension, int counter)
  {
    String filename = commId + "_" + currentId + "_" + counter + "." + extension;

    // long ids are replaced by their MD5 hash
    if (currentId.length() > 16)
    {
      MessageDigest md5;
      try
      {
        md5 = MessageDigest.getInstance("MD5");
        md5.update(currentId.getBytes(), 0, currentId.length());
        // BigInteger.toString(16) drops leading zeros, so the hash part can be shorter than 32 hex
        // digits.
        filename = commId + "_" + new BigInteger(1, md5.digest()).toString(16) + "_" + counter + "." + extension;
      }
      catch (Exception e)
      {
        logger.error("", e);
        // If the digest fails, a fixed word replaces the id, so names then differ only by commId
        // and counter.
        filename = commId + "_" + "storeDocument" + "_" + counter + "." + extension;
      }
    }

    return filename;
  }

  /**
   * Setting a non-null session ends initSession's polling loop.
   */
  public void setSession(Session session)
  {
    this.session = session;
  }

  /**
   * Builds the admin and normal session cookies named with pId, parses userId as the meta id and
   * stores the result on the shared instance. Missing system info is only logged, so the cookie
   * names and URL then contain null; a non-numeric userId throws NumberFormatException.
   */
  public void setSession(String plentySidCookie, String plentyAdminSidCookie, String userId, String csrfToken)
  {
    if (pId == null || pId.isEmpty() || currentSystemURL == null || currentSystemURL.isEmpty())
    {
      logger.error("Missing system info!");
    }

    String cookies = "SID_PLENTY_" + pId + "=" + plentySidCookie + "; SID_PLENTY_ADMIN_" + pId + "=" + plentyAdminSidCookie;

    if ("1000".equals(pId))
    {
      cookies += "; XDEBUG_SESSION=PHPSTORM_CLIENT;";
    }

    int metaId = Integer.parseInt(userId);

    Session session = Session.createSession(cookies, metaId, currentSystemURL, csrfToken);

    instance.setSession(session);
  }

  /**
   * Clears session and system info without taking sessionLock; the next download must wait for a
   * new session.
   */
  public void invalidateSession()
  {
    this.session = null;
    this.pId = null;
    this.currentSystemURL = null;
  }

  /**
   * Stores the system under sessionLock and requests cookies, so a new session arrives through
   * setSession. An empty pId or URL is logged and leaves the current system unchanged.
   */
  public void setCurrentSystem(String pId, String currentSystemURL)
  {
    try
    {
      sessionLock.lock();

      logger.info("pId / currentSystem " + pId + " / " + currentSystemURL);
      if ("".equals(pId) || "".equals(currentSystemURL))
      {
        logger.error("error: missing system info!");
        return;
      }
      this.pId = pId;
      this.currentSystemURL = currentSystemURL;

      if (this.currentSystemURL.startsWith("https://"))
      {
        this.isSSL = true;
      }
      else
      {
        this.isSSL = false;
      }

      PlentyGwtCallClientRequestCookies call = new PlentyGwtCallClientRequestCookies();
      PlentyGwtCall.CLIENT_REQUEST_COOKIES.executeCall(call);
    }
    finally
    {
      sessionLock.unlock();
    }
  }

  public ReentrantLock getFileKeysLock()
  {
    return fileKeysLock;
  }

  /**
   * Clears the download list, so later calls for the same keys count as new again.
   */
  public void reset()
  {
    downloadListModel.reset();
  }

  public String getpId()
  {
    return pId;
  }
}
