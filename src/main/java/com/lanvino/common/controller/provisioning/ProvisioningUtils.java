/*
 * Builds the XML login request sent for provisioning, and masks passwords in XML text before it is
 * logged. generateProvRequestXml reads the service provider id from settings and device details
 * from Utils and the Android configuration, then writes them all as attributes of one login
 * element. hidePasswordsForLogs works on the raw string with index searches, not an XML parser.
 */
package com.lanvino.common.controller.provisioning;

import android.text.TextUtils;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.util.Utils;

public class ProvisioningUtils {

    public static String generateProvRequestXml( IController controller, String userName, String password){
        String spid = controller.getSettingsCtrl().getEvents().getStr(ESetting.ProvisioningSPID);

        String appType = (Utils.isTabletApp()?"android.tablet":"android.phone");
        String language = controller.getContext().getResources().getConfiguration().locale.getLanguage();
        String locale = controller.getContext().getResources().getConfiguration().locale.toString();



        StringBuffer buf = new StringBuffer(200);
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<cpc_mobile version=\"1.0\">\n");
        buf.append(" <login\n");

        // htmlEncode escapes quotes and angle brackets so user input cannot end the attribute
        // early; the locale and language values are appended without encoding.
        buf.append("   user=\"").append(TextUtils.htmlEncode(userName)).append("\"\n");
        buf.append("   password=\"").append(TextUtils.htmlEncode(password)).append("\"\n");
        buf.append("   man=\"Android\"\n");
        buf.append("   device=\"").append(TextUtils.htmlEncode(Utils.getDeviceModel())).append("\"\n");
        buf.append("   os=\"").append(TextUtils.htmlEncode(Utils.getDevice().getFirmwareVersion())).append("\"\n");
        buf.append("   loc=\"").append(locale).append("\"\n");
        buf.append("   lang=\"").append(language).append("\"\n");
        // The device id is passed through Utils.sha1hash before being sent.
        buf.append("   uuid=\"").append(TextUtils.htmlEncode(Utils.sha1hash(Utils.getDeviceId()))).append("\"\n");
        buf.append("   spid=\"").append(TextUtils.htmlEncode(spid)).append("\"\n");
        buf.append("   build=\"").append(TextUtils.htmlEncode(Utils.getFullVersion())).append("\"\n");

        buf.append("   type=\"").append(TextUtils.htmlEncode(appType)).append("\"\n");
        buf.append(" />\n");
        buf.append("</cpc_mobile>\n");


        return buf.toString();
    }

    /**
     * Masks at most one entry per call: the first "password" entry if there is one, otherwise the
     * first "provisionPassword", otherwise the first "strettoSyncPassword".
     */
    public static String hidePasswordsForLogs(String xml){
        if(xml.contains("name=\"password\"") || xml.contains("name=\"provisionPassword\"") || xml.contains("name=\"strettoSyncPassword\"")){
            // Replaces only the text of the value attribute in the password entry, e.g. value="abc"
            // becomes value="*****".
            int entry = xml.indexOf("name=\"password\"");
            if(entry == -1) entry = xml.indexOf("name=\"provisionPassword\"");
            if(entry == -1) entry = xml.indexOf("name=\"strettoSyncPassword\"");
            // lastIndexOf steps back to the '<' that opens the element holding the name, so the
            // search finds that element's value even when value comes before name, as in <data
            // value="abc" name="password"/>.
            int start = xml.indexOf("value=\"", xml.lastIndexOf("<", entry));
            if(start != -1) {
                start += "value=\"".length();
                int end = xml.indexOf("\"", start);
                if(end != -1) {
                    xml = xml.substring(0, start) + "*****" + xml.substring(end);
                }
            }

        }else if(xml.contains("data name=\"webUrl\"")){
            int start = xml.indexOf("password=");
            if(start != -1) {
                start += "password=".length();
                int end = xml.indexOf("\"/", start);
                if(end != -1) {
                    xml = xml.substring(0, start) + "*****" + xml.substring(end);
                }
            }
        }
        return xml;
    }
}
