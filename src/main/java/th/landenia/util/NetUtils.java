/*
 * Network status helpers. One fetches the system ConnectivityManager from a Context. Another uses
 * it to report whether any network is both connected and available. A third walks the device's
 * network interfaces looking for a non-loopback IP address.
 */
package th.landenia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络相关工具类
 */
public class NetUtils
{
    public static ConnectivityManager getConnectivityManager(Context context)
    {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    public static boolean isNetworkAvailable(Context context)
    {
        boolean flag = false;
        ConnectivityManager manager = getConnectivityManager(context);
        // Null entries are skipped and the loop stops at the first network that is connected and
        // available; with none, the result stays false.
        NetworkInfo networkInfoArray[] = manager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfoArray)
        {
            if (networkInfo == null)
            {
                continue;
            }
            if (networkInfo.isConnected() && networkInfo.isAvailable())
            {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    public static String getLocalIpAddress()
    {
        try
        {
            // 遍历网络接口
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                // 遍历接口下绑定的IP地址
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address in enumeration order, which may be
                    // IPv4 or IPv6.
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        // Reached when no non-loopback address exists or when interface listing throws
        // SocketException.
        return null;
    }
}
