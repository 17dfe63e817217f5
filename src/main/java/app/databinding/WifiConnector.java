/*
 * Serves as several unrelated objects chosen by kind: kind 13 is a Wi-Fi helper singleton, kind 14
 * builds OkHttp requests, kind 12 describes a font request, kind 15 wraps a MotionLayout with two
 * lists, and the other kinds hold view references. The five Object fields are reused by each role,
 * so every method casts them to what its role stores; manager, for example, is a WifiManager for
 * kind 13 and a Headers.Builder for kind 14, so a method run on the wrong kind throws
 * ClassCastException. Static fields hold the hotspot and host values that the Wi-Fi methods read.
 */
package app.databinding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Looper;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.cache.ConnectivityCallback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;
import app.dialog.TypedHandler;
import app.log.Logger2;
import app.util.AppLogger;

public final class WifiConnector {
  public static int wifiState;

  /**
   * Passphrase that connectWifi uses for the hotspot on both the API 29+ path and the older path.
   */
  public static String hotspotPassword;

  /**
   * Target SSID: used as a prefix pattern on API 29+, and compared exactly by isDeviceApConnected.
   */
  public static String hotspotSsid;

  /**
   * Host that pingHost targets; when it is null or empty, pingHost returns false without starting
   * a process.
   */
  public static String pingHostAddress;

  public static String savedSsid;

  public static boolean initialized;

  public static int connectionMode = 1;

  /**
   * Set by the first getInstance call with a non-null context, then returned unchanged.
   */
  public static WifiConnector instance;

  public static boolean apConnected;

  /**
   * FTP port of the HUD on its hotspot. HUD message 2006 sets it with the hotspot fields and 2007
   * resets it to 0.
   */
  public static int hostPort;

  /**
   * True from the moment the album-open command is sent until the album screen closes.
   */
  public static boolean isAlbumOpen;

  /**
   * Selects the role; the int constructor gives defaults only for 14, and toString formats only
   * 12.
   */
  public final int kind;
  /**
   * HTTP method for kind 14, provider package for kind 12, a list for kind 15, otherwise a view or
   * tag.
   */
  public Object method;

  /**
   * WifiManager for kind 13, Headers.Builder for kind 14, query string for kind 12, otherwise a
   * view.
   */
  public Object manager;

  /**
   * Application context for kind 13, parsed HttpUrl for kind 14, provider authority for kind 12,
   * otherwise a layout or view.
   */
  public Object url;

  /**
   * ConnectivityManager for kind 13, request body for kind 14, certificate lists for kind 12,
   * otherwise a text view.
   */
  public Object connectivityManager;

  /**
   * ConnectivityCallback created lazily for kind 13, joined identifier for kind 12, a list for
   * kind 15.
   */
  public Object networkCallback;

  /**
   * Kind 13: the Wi-Fi state receiver that BleCommService registers on the application context.
   */
  public Object wifiReceiver;

  /**
   * Only kind 14 gets defaults, GET and an empty header builder, so build needs only setUrl first;
   * every other kind leaves all Object fields null.
   */
  public WifiConnector(int kind) {
    this.kind = kind;
    switch (kind) {
      case 14:
        // request builder defaults
        method = "GET";
        manager = new Headers.Builder();
        return;
      default:
        return;
    }
  }

  /**
   * Builds the kind 13 singleton around the application context rather than the passed one,
   * fetching the Wi-Fi and connectivity services from it; with no instance yet and a null context
   * it returns null.
   */
  public static WifiConnector getInstance(Context context) {
    if (instance == null && context != null) {
      Context applicationContext = context.getApplicationContext();
      WifiConnector connector = new WifiConnector(13);
      new TypedHandler(Looper.getMainLooper(), 13);
      connector.url = applicationContext;
      connector.manager =
          (WifiManager) applicationContext.getApplicationContext().getSystemService("wifi");
      connector.connectivityManager =
          (ConnectivityManager) applicationContext.getSystemService("connectivity");
      instance = connector;
    }
    return instance;
  }

  /**
   * Runs one system ping, -c 1 for a single packet and -w 5 for a five-second deadline, logs each
   * output line, and returns true only when the process exits with 0. The calling thread blocks
   * until ping ends; any exception is printed and the result stays false.
   */
  public static boolean pingHost() {
    boolean status = false;
    if (TextUtils.isEmpty(pingHostAddress)) {
      AppLogger.error(
          "WifiDataOperate", "pingHostServer --> ERROR:主机端的IP地址为空！", true);
      return false;
    }
    Process process;
    StringBuffer result = new StringBuffer();
    try {
      process =
          Runtime.getRuntime()
              .exec("ping -c 1 -w 5 " + pingHostAddress);
      if (process == null) {
        return status;
      }
      BufferedReader reader =
          new BufferedReader(new InputStreamReader(process.getInputStream()));
      // Output is drained before waitFor so the child cannot stall on a full output pipe.
      while (true) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        AppLogger.info("WifiDataOperate", line, false);
        result.append(line);
      }
      int pingResult = process.waitFor();
      AppLogger.info("WifiDataOperate", (("ping server host Result :") + result.toString()), true);
      if (pingResult == 0) {
        AppLogger.info("WifiDataOperate", ("ping server host success"), false);
        status = true;
      } else {
        AppLogger.error("WifiDataOperate", ("ping server host fail."), false);
        status = false;
      }
      AppLogger.info("WifiDataOperate", ("ping server host finished."), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return status;
  }

  /**
   * Kind 14 only: combines the parsed url, the accumulated headers, the method and the body held
   * in connectivityManager; throws IllegalStateException when setUrl was never called.
   */
  public Request build() {
    if ((HttpUrl) this.url == null) {
      throw new IllegalStateException(("url == null"));
    }
    return new Request.Builder().url((HttpUrl) url).headers(((Headers.Builder) manager).build())
        .method((String) method, (RequestBody) connectivityManager).build();
  }

  /**
   * Used by connectWifi below API 29. Reuses a saved configuration whose SSID matches, otherwise
   * adds a WPA-PSK one and enables it. Returns silently when manager is null or ssid is empty.
   */
  public void connectToWifi(String ssid, String password) {
    WifiManager wifiManager = (WifiManager) manager;
    if (wifiManager == null) {
      Log.i("WifiDataOperate", " ***** init first ***** ");
      return;
    }
    if (TextUtils.isEmpty(ssid)) {
      return;
    }
    // Saved configurations keep SSIDs in double quotes, so MyAp is stored as "MyAp"; the loop
    // below accepts the quoted and the bare form.
    String newSsid = Logger2.concat("\"", ssid, "\"");
    WifiInfo curWifiInfo = wifiManager.getConnectionInfo();
    Log.i("WifiDataOperate", ("cur wifi = " + curWifiInfo.getSSID()));
    Log.i("WifiDataOperate", ("cur getNetworkId = " + curWifiInfo.getNetworkId()));
    List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
    for (int i = 0; i < existingConfigs.size(); i++) {
      WifiConfiguration existingConfig = existingConfigs.get(i);
      if (newSsid.equals(existingConfig.SSID) || ssid.equals(existingConfig.SSID)) {
        Log.i("WifiDataOperate", (" set wifi 1 = " + existingConfig.SSID));
        switchToNetwork(existingConfig.networkId);
        return;
      }
    }
    // Bit indexes are WifiConfiguration constants: OPEN authentication, TKIP and CCMP ciphers,
    // WPA_PSK key management, WPA and RSN protocols; status 2 is ENABLED.
    WifiConfiguration newWifiConfig = new WifiConfiguration();
    newWifiConfig.allowedAuthAlgorithms.clear();
    newWifiConfig.allowedGroupCiphers.clear();
    newWifiConfig.allowedKeyManagement.clear();
    newWifiConfig.allowedPairwiseCiphers.clear();
    newWifiConfig.allowedProtocols.clear();
    newWifiConfig.SSID = "\"" + ssid + "\"";
    newWifiConfig.preSharedKey = Logger2.concat("\"", password, "\"");
    newWifiConfig.allowedAuthAlgorithms.set(0);
    newWifiConfig.allowedGroupCiphers.set(2);
    newWifiConfig.allowedGroupCiphers.set(3);
    newWifiConfig.allowedKeyManagement.set(1);
    newWifiConfig.allowedPairwiseCiphers.set(1);
    newWifiConfig.allowedPairwiseCiphers.set(2);
    newWifiConfig.allowedProtocols.set(1);
    newWifiConfig.allowedProtocols.set(0);
    newWifiConfig.status = 2;
    int newNetworkId = wifiManager.addNetwork(newWifiConfig);
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    // lower the priority of every other saved network
    for (WifiConfiguration oldConfig : configuredNetworks) {
      if (!oldConfig.SSID.equals("\"" + ssid + "\"")) {
        oldConfig.priority = 0;
        wifiManager.updateNetwork(oldConfig);
      }
    }
    // addNetwork gives -1 when the system refuses the configuration; the log asks the user to
    // remove the saved entry from the phone's Wi-Fi list.
    if (newNetworkId == -1) {
      Log.e("WifiDataOperate", "操作失败,需要您到手机wifi列表中取消对设备连接的保存");
      return;
    }
    switchToNetwork(newNetworkId);
  }

  /**
   * Connects to the hotspot named by the static fields. When Wi-Fi is off it only asks to enable
   * it and returns that result, so the caller must call again to connect. Otherwise it returns
   * true once the request is issued, not once the link is up.
   */
  public boolean connectWifi() {
    WifiManager wifiManager = (WifiManager) manager;
    if (wifiManager.isWifiEnabled()) {
      if (Build.VERSION.SDK_INT >= 29) {
        WifiNetworkSpecifier specifier =
            new WifiNetworkSpecifier.Builder()
                .setSsidPattern(new PatternMatcher(hotspotSsid, 1))
                .setWpa2Passphrase(hotspotPassword)
                .build();
        // Transport 1 is TRANSPORT_WIFI, and removing capability 12, NET_CAPABILITY_INTERNET, lets
        // a hotspot with no internet satisfy the request.
        NetworkRequest request =
            new NetworkRequest.Builder()
                .addTransportType(1)
                .removeCapability(12)
                .setNetworkSpecifier(specifier)
                .build();
        // The callback is created once and passed to every later requestNetwork call.
        if ((ConnectivityCallback) networkCallback == null) {
          networkCallback = new ConnectivityCallback(this);
        }
        ConnectivityCallback connectivityCallback = (ConnectivityCallback) networkCallback;
        ((ConnectivityManager) connectivityManager)
            .requestNetwork(request, connectivityCallback);
      } else {
        connectToWifi(hotspotSsid, hotspotPassword);
      }
      return true;
    } else {
      return wifiManager.setWifiEnabled(true);
    }
  }

  /**
   * Turns Wi-Fi on if needed, then asks the system to connect to netId; returns false when
   * enableNetwork rejects the id.
   */
  public boolean switchToNetwork(int netId) {
    WifiManager wifiManager = (WifiManager) manager;
    if (!wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(true);
    }
    boolean enabled = true;
    if (!wifiManager.enableNetwork(netId, enabled)) {
      Log.e("WifiDataOperate", "切换到指定wifi失败");
      return false;
    }
    Log.e("WifiDataOperate", "切换到指定wifi成功");
    return enabled;
  }

  /**
   * Kind 14 only: stores a header named ssid with value password in the builder, replacing earlier
   * values of that name.
   */
  public void saveWifiInfo(String ssid, String password) {
    Headers.Builder headers = (Headers.Builder) manager;
    // Throws NullPointerException right away when manager is null.
    headers.getClass();
    // set validates the name and value, removes every entry of that name, then adds this one.
    headers.set(ssid, password);
  }

  /**
   * Trims the current SSID and strips the quotes Android adds, so "Ap1" becomes Ap1 before the
   * exact match with hotspotSsid; returns false while Wi-Fi is off.
   */
  public boolean isDeviceApConnected() {
    WifiManager wifiManager = (WifiManager) manager;
    boolean connected = false;
    if (wifiManager.isWifiEnabled()) {
      String currentSsid = (wifiManager.getConnectionInfo().getSSID().trim().replace("\"", ""));
      connected = currentSsid.equals(hotspotSsid);
      Logger2.appendAndLog(
          (new StringBuilder("isDeviceApConnected , curr wifi = ")
              .append(currentSsid)
              .append(" , device ap = ")),
          hotspotSsid,
          "WifiDataOperate",
          true);
    }
    return connected;
  }

  /**
   * Applies OkHttp's body rules before storing both values: ("GET", body) throws since GET permits
   * no body, ("POST", null) throws since POST requires one, ("DELETE", null) is accepted.
   */
  public void setMethod(String value, RequestBody body) {
    if (value == null) {
      throw new NullPointerException(("method == null"));
    }
    if (value.length() == 0) {
      throw new IllegalArgumentException(("method.length() == 0"));
    }
    if (body != null && !HttpMethod.permitsRequestBody(value)) {
      throw new IllegalArgumentException(Logger2.concat("method ", value, " must not have a request body."));
    }
    if (body == null && HttpMethod.requiresRequestBody(value)) {
      throw new IllegalArgumentException(Logger2.concat("method ", value, " must have a request body."));
    }
    method = value;
    connectivityManager = body;
  }

  /**
   * Kind 14 only: removes every header named ssid from the builder; it does not store the value
   * anywhere.
   */
  public void cacheSsid(String ssid) {
    ((Headers.Builder) manager).removeAll(ssid);
  }

  public void setUrl(String newUrl) {
    if (newUrl == null) {
      throw new NullPointerException(("url == null"));
    }
    if (newUrl.regionMatches(true, 0, "ws:", 0, 3)) {
      newUrl = ("http:" + newUrl.substring(3));
    } else if (newUrl.regionMatches(true, 0, "wss:", 0, 4)) {
      newUrl = ("https:" + newUrl.substring(4));
    }
    HttpUrl httpUrl = HttpUrl.parse(newUrl);
    if (httpUrl == null) {
      throw new IllegalArgumentException(("unexpected url: " + newUrl));
    }
    url = httpUrl;
  }

  /**
   * Kind 12 prints the authority, package, query and each certificate group, one Base64 string per
   * certificate with flag 0, DEFAULT; the certificate array count is appended after the closing
   * brace and is always 0.
   */
  @Override
  public String toString() {
    switch (kind) {
      case 12:
        StringBuilder result = new StringBuilder();
        result.append(
            "FontRequest {"
                + "mProviderAuthority: "
                + (String) url
                + ", mProviderPackage: "
                + (String) method
                + ", mQuery: "
                + (String) manager
                + ", mCertificates:");
        for (int i = 0; i < ((List) connectivityManager).size(); i = i + 1) {
          result.append(" [");
          List<byte[]> cert = (List<byte[]>) ((List) connectivityManager).get(i);
          for (int j = 0; j < cert.size(); j = j + 1) {
            result.append(" \"");
            result.append(Base64.encodeToString((byte[]) cert.get(j), 0));
            result.append("\"");
          }
          result.append(" ]");
        }
        result.append("}");
        result.append("mCertificatesArray: " + 0);
        return result.toString();
      default:
        return super.toString();
    }
  }

  /**
   * Stores four views and a tag under the generic fields for the given kind; the root is not
   * stored.
   */
  public WifiConnector(
      ViewGroup root,
      View firstView,
      Object tag,
      View secondView,
      View thirdView,
      View fourthView,
      int kind) {
    this.kind = kind;
    this.url = firstView;
    this.method = tag;
    this.manager = secondView;
    this.connectivityManager = thirdView;
    this.networkCallback = fourthView;
  }

  /**
   * Keeps two items with their views and a label under the generic fields for the given kind; the
   * root is not stored.
   */
  public WifiConnector(
      ViewGroup root,
      Object firstItem,
      View firstView,
      Object secondItem,
      View secondView,
      TextView label,
      int kind) {
    this.kind = kind;
    this.url = firstItem;
    this.method = firstView;
    this.manager = secondItem;
    this.networkCallback = secondView;
    this.connectivityManager = label;
  }

  /**
   * Kind 2: two layouts and three text views, with the first text in connectivityManager.
   */
  public WifiConnector(LinearLayout first, LinearLayout second, TextView firstText, TextView secondText, TextView thirdText) {
    this.kind = 2;
    this.url = first;
    this.method = second;
    this.connectivityManager = firstText;
    this.manager = secondText;
    this.networkCallback = thirdText;
  }

  /**
   * Kind 11: a seek bar, a switch and three text views; the outer layout is not stored.
   */
  public WifiConnector(LinearLayout layout, SeekBar seekBar, Switch toggle, TextView firstText, TextView secondText, TextView thirdText) {
    this.kind = 11;
    this.url = seekBar;
    this.method = toggle;
    this.connectivityManager = firstText;
    this.manager = secondText;
    this.networkCallback = thirdText;
  }

  /**
   * Three text views and two views for the given kind; note the first text goes to
   * connectivityManager, not url.
   */
  public WifiConnector(LinearLayout layout, TextView firstText, TextView secondText, TextView thirdText, View firstView, View secondView, int kind) {
    this.kind = kind;
    this.connectivityManager = firstText;
    this.url = secondText;
    this.method = thirdText;
    this.manager = firstView;
    this.networkCallback = secondView;
  }

  /**
   * Kind 10: an image and four text views; the scroll view root is not stored.
   */
  public WifiConnector(ScrollView root, ImageView image, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
    this.kind = 10;
    this.url = image;
    this.connectivityManager = firstText;
    this.method = secondText;
    this.manager = thirdText;
    this.networkCallback = fourthText;
  }

  /**
   * Kind 15: starts with empty lists in method and networkCallback beside the layout.
   */
  public WifiConnector(MotionLayout layout) {
    this.kind = 15;
    this.method = new ArrayList<>();
    this.networkCallback = new ArrayList<>();
    this.url = layout;
  }

  /**
   * Kind 12: authority, package and certificates must be non-null, while query may be null; the
   * identifier joins them with dashes, so a, b, q gives a-b-q and a null query gives a-b-null.
   */
  public WifiConnector(String providerAuthority, String providerPackage, String query, List certificates) {
    this.kind = 12;
    Objects.requireNonNull(providerAuthority);
    this.url = providerAuthority;
    Objects.requireNonNull(providerPackage);
    this.method = providerPackage;
    this.manager = query;
    Objects.requireNonNull(certificates);
    this.connectivityManager = certificates;
    // identifier of the font request
    this.networkCallback =
        new StringBuilder(providerAuthority)
            .append("-")
            .append(providerPackage)
            .append("-")
            .append(query)
            .toString();
  }

  /**
   * The flag is ignored; this equals new WifiConnector(14), the request builder with GET and empty
   * headers.
   */
  public WifiConnector(boolean unused) {
    this(14);
  }
}
