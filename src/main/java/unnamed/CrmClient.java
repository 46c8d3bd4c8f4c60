/*
 * Client for CRM banner and bonus campaigns. A request method serves a locally configured response
 * when enabled is true and the campaign type's bit is set in enabledCampaigns. Otherwise it
 * prefixes the request's route with baseUrl and hands it to the HttpClient through a
 * CrmNetworkCall. Outcomes come back as RequestResult wrapping an OperationResult code: -1001 for
 * a null request reaching the sender, -1002 for a missing route or base URL, and -1003 for a
 * missing call context.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

public class CrmClient {
  public static final String CRM_LOG_CATEGORY = "CRM";
  public static LogChannel logger = Logger.getChannel(CRM_LOG_CATEGORY);
  public final String clientVersion;
  public final String clientName;
  public RetryConfig retryConfig;
  public EmptyMarker2 interceptor;
  public String baseUrl;
  public final HttpClient transport;
  public BitSet enabledCampaigns;
  public boolean enabled;
  public Hashtable campaignConfigs;

  public CrmClient(String baseUrl, String clientName, String clientVersion, HttpClient transport) {
    this.baseUrl = baseUrl;
    this.transport = transport;
    this.clientName = clientName;
    this.clientVersion = clientVersion;
  }

  /**
   * Example: with enabled true and bit 1 set, BANNER_CAMPAIGN_V3 is served by requestCampaign;
   * otherwise a BannersRequest goes through sendRequest.
   */
  public RequestResult requestBannerCampaign(
      String token,
      int jurisdictionId,
      String locale,
      ResponseCallback listener,
      RequestLifecycleListener error) {
    CampaignType type = CampaignType.BANNER_CAMPAIGN_V3;
    return this.isCampaignEnabled(type)
        ? this.requestCampaign(type, BannerCampaigns.FACTORY, listener, error, null)
        : this.sendRequest(
            new BannersRequest(this.clientVersion, jurisdictionId, this.clientName, locale, token),
            BannerCampaigns.FACTORY,
            listener,
            error);
  }

  public RequestResult requestBonus(
      String token,
      int jurisdictionId,
      String locale,
      ResponseCallback listener,
      RequestLifecycleListener error) {
    CampaignType type = CampaignType.BONUS;
    return this.isCampaignEnabled(type)
        ? this.requestCampaign(type, CampaignResponse.FACTORY, listener, error, null)
        : this.sendRequest(
            new BonusRequest(this.clientVersion, jurisdictionId, this.clientName, locale, token),
            CampaignResponse.FACTORY,
            listener,
            error);
  }

  public RequestResult requestCampaign(
      CampaignType type,
      ObjectFactory factory,
      ResponseCallback listener,
      RequestLifecycleListener error,
      Object extras) {
    // Entries in campaignConfigs, keyed by the CampaignType itself, take precedence over ones
    // built by CampaignConfigFactory.
    MockResponse config = null;
    if (this.campaignConfigs != null) {
      config = (MockResponse) this.campaignConfigs.get(type);
    }

    if (config == null) {
      config = CampaignConfigFactory.create(type, extras);
    }

    // The call is built with no request, sender or retry config and is fed the stored content,
    // headers and status directly.
    if (config != null) {
      (new CrmNetworkCall(listener, (NetworkRequest) null, factory, (NetworkCallExecutor) null, (RequestSender) null, (RetryConfig) null, error)).send(config.content, config.headers, config.statusCode);
    }

    // Reports success even when no config was found, and in that case the listener is never
    // called.
    return new RequestResult(new OperationResult());
  }

  public void setRetryConfig(RetryConfig retryConfig) {
    this.retryConfig = retryConfig;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public final RequestResult sendRequest(
      NetworkRequest request, ObjectFactory factory, ResponseCallback listener, RequestLifecycleListener error) {
    String objectName = request.getUrl();
    if (objectName == null) {
      return new RequestResult(new OperationResult(-1002));
    } else if (this.baseUrl == null) {
      return new RequestResult(new OperationResult(-1002));
    } else {
      // Rewrites the request's own URL in place, e.g. base "api" and route "bonus" become
      // "api/bonus".
      request.setUrl(String.format("%s/%s", this.baseUrl, objectName));
      if (this.interceptor != null) {
        throw null;
      }

      RetryConfig retryConfig = this.retryConfig;
      CrmNetworkCall dispatcher =
          new CrmNetworkCall(
              listener, request, factory, (NetworkCallExecutor) null, this.createSender(), retryConfig, error);
      // The same CrmNetworkCall serves as both the call context and the message sink. Its sender
      // from createSender routes back into execute.
      return this.execute(request, dispatcher, dispatcher);
    }
  }

  /**
   * False while enabled is off or no BitSet has been assigned.
   */
  public boolean isCampaignEnabled(CampaignType type) {
    return this.enabled
        && this.enabledCampaigns != null
        && this.enabledCampaigns.get(type.ordinal());
  }

  public final RequestSender createSender() {
    return new RequestSender() {
      @Override
      public RequestResult sendRequest(
          String name, NetworkRequest request, NetworkCallContext transport, MessageSink callback) {
        return request == null
            ? new RequestResult(new OperationResult(-1001))
            : CrmClient.this.execute(request, transport, callback);
      }
    };
  }

  public final RequestResult execute(
      NetworkRequest request, NetworkCallContext transport, MessageSink callback) {
    if (transport != null) {
      if (logger.debugEnabled) {
        this.logRequest(request);
      }

      // The call context is notified before the transport send begins; the returned Cancellable is
      // kept in the result so the caller can abort.
      transport.notifyStart();
      Cancellable cancellable = this.transport.send(request, callback);
      return new RequestResult(new OperationResult(), cancellable);
    } else {
      return new RequestResult(new OperationResult(-1003));
    }
  }

  public final void logRequest(NetworkRequest request) {
    Logger.log(String.format("%s Request: => %s", request.getUrl(), request.getName()));
    Vector headers = request.getHeaders();
    if (headers != null) {
      Logger.log("Header:");

      // Headers are held as one flat list of alternating name and value, so the loop steps by two.
      for (int i = 0; i < headers.size(); i += 2) {
        Logger.log(String.format("    %s = %s", headers.get(i), headers.get(i + 1)));
      }
    }

    int logMaxLineLength = 2000;
    String content = request.getBody();
    if (content != null) {
      // Bodies longer than 2000 characters are cut to their first 2000 in the log.
      if (content.length() > logMaxLineLength) {
        Logger.log("Content:\n" + content.substring(0, logMaxLineLength));
      } else {
        Logger.log("Content:\n" + content);
      }
    }

    Logger.log("");
  }

  /**
   * isCampaignEnabled indexes bits by ordinal: ALL is bit 0, BANNER_CAMPAIGN_V3 bit 1, BONUS bit
   * 2. Reordering the constants changes which bit enables which campaign.
   */
  public static enum CampaignType {
    ALL,
    BANNER_CAMPAIGN_V3,
    BONUS;

    private CampaignType() {
    }
  }
}
