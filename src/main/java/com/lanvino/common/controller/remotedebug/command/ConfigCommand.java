/*
 * Handles the console's "config" commands by matching one of four sub-words and dispatching to an
 * inner command object. The constructor fills a map from sub-word to command, and execute looks up
 * the second token that check stored in mCommandToExecute. Each inner command reads state through
 * mController (provisioning, settings or accounts controllers) and writes text back through
 * mRemoteDebugController.sendResponse. The delta command compares the last finished provisioning
 * request against live account and app settings, and uses outputDiff to build one text block per
 * difference.
 */
package com.lanvino.common.controller.remotedebug.command;

import android.content.Context;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.provisioning.IProvisioningCtrlActions;
import com.lanvino.common.controller.provisioning.ProvisioningCtrl.ProvRequest;
import com.lanvino.common.controller.provisioning.ProvisioningData;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData;
import com.lanvino.common.controller.provisioning.ProvisioningData.AccountData.Rule;
import com.lanvino.common.controller.provisioning.ProvisioningData.Codec;
import com.lanvino.common.controller.provisioning.ProvisioningData.CoreData;
import com.lanvino.common.controller.provisioning.ProvisioningData.Data;
import com.lanvino.common.controller.provisioning.ProvisioningMap;
import com.lanvino.common.controller.remotedebug.IRemoteDebugCtrlActions;
import com.lanvino.common.controller.remotedebug.RemoteDebugException;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.ISettingsCtrlActions;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.controller.settings.branding.EDtmfType;
import com.lanvino.common.controller.settings.types.SettingArray;
import com.lanvino.common.controller.settings.types.SettingValue;
import com.lanvino.common.controller.settings.types.SimpleSettingValue;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigCommand extends RemoteDebugCommand {

    /**
     * Single entry point for each sub-command; its checked exception propagates through execute to
     * the base class run() handler.
     */
    interface ConfigurationCommand {
        void run() throws RemoteDebugException;
    }

    /**
     * Keys are the sub-words allowed by mPattern; the map is filled once in the constructor and
     * only read afterward.
     */
    private Map<String, ConfigurationCommand> mCommandMap;

    public ConfigCommand(IController controller, Context context, IRemoteDebugCtrlActions remoteDebug) {
        super(controller, context, remoteDebug);
        // Every alternative here needs a key in mCommandMap, since execute looks up the matched
        // word directly; e.g. "config  delta" matches, splits into [config, delta], and selects
        // DeltaCommand.
        mPattern = "config\\s+(reload|current|dtmf|delta)";
        mCommandMap = new HashMap<>();
        mCommandMap.put("reload", new ReloadCommand());
        mCommandMap.put("current", new CurrentCommand());
        mCommandMap.put("delta", new DeltaCommand());
        mCommandMap.put("dtmf", new DtmfCommand());
    }

    @Override
    public void execute() throws RemoteDebugException {
        String content = mCommandToExecute[1];
        // The pattern admits only the four registered keys, so any message that passed check finds
        // a command here.
        mCommandMap.get(content).run();

    }

    class ReloadCommand implements ConfigurationCommand {

        //reload config command will force reload provisioning configuration
        @Override
        public void run() throws RemoteDebugException {
            // The confirmation is sent once forceReload returns; an exception from either step
            // reaches the base run() handler instead.
            IProvisioningCtrlActions provisioningEvents = mController.getProvisioningCtrl().getEvents();
            provisioningEvents.forceReload();
            mRemoteDebugController.sendResponse("reloaded");
        }
    }

    class CurrentCommand implements ConfigurationCommand {

        //sends current settings message to the console
        @Override
        public void run() throws RemoteDebugException {
            ISettingsCtrlActions setEvents = mController.getSettingsCtrl().getEvents();
            mRemoteDebugController.sendResponse("config current:\n");
            StringBuilder msg = new StringBuilder();
            String delim = "";
            // Each setting is rendered as name=value; a value that serializes to several lines is
            // joined with a newline and a tab, so continuation lines sit indented under the name.
            for (ESetting s : setEvents.getSettings()) {
                SettingValue val = setEvents.getSettingValue(s);
                StringBuilder tmp = new StringBuilder();
                for (String line : val.serialize()) {
                    if (tmp.length() > 0) {
                        tmp.append("\n\t");
                    }
                    tmp.append(line);
                }

                //split long output into several responses
                if (msg.length() > 0 && msg.length() + delim.length() + s.getName().length() + 1 + tmp.length() > 50000) {
                    // The buffer is flushed only when it already holds something and the
                    // delimiter, name, '=' and value would push it past 50000 characters; e.g.
                    // 49990 buffered plus 1 + 5 + 1 + 10 = 50007, so the buffer goes out first. A
                    // single entry longer than the limit is still sent whole in its own chunk.
                    mRemoteDebugController.sendResponse(msg.toString());
                    //create new message
                    msg = new StringBuilder();
                    // The delimiter is reset so a new chunk does not start with a newline.
                    delim = "";
                }

                msg.append(delim).append(s.getName()).append("=");
                msg.append(tmp);
                delim = "\n";

            }

            // Sends the last partial chunk; with no settings at all, only the header response goes
            // out.
            if (msg.length() > 0) {
                mRemoteDebugController.sendResponse(msg.toString());
            }
        }
    }

    class DeltaCommand implements ConfigurationCommand {

        //sends delta settings message of values set by user and by provisioning server to the console
        @Override
        public void run() throws RemoteDebugException {
            // Any exception escaping the comparison steps is caught at the bottom and reported to
            // the console as a text response.
            try {

                ISettingsCtrlActions setEvents = mController.getSettingsCtrl().getEvents();
                StringBuilder deltaMsg = new StringBuilder();

                IProvisioningCtrlActions provisioningEvents = mController.getProvisioningCtrl().getEvents();
                // Only the last finished request is compared; if there is none, the else branch
                // reports that instead of a delta.
                ProvRequest provRequest = provisioningEvents.getLastFinishedProvRequest();

                ProvisioningMap provisioningMap = provisioningEvents.getProvMap();
                // Compare options from the last provisioned file
                if (provRequest != null) {
                    ProvisioningData data = provRequest.provisioningData;
                    ArrayList<AccountData> accounts = data.getAccounts();
                    List<Account> accountList = mController.getAccountsCtrl().getEvents().getAccounts();
                    for (AccountData accountData : accounts) {
                        Account account = null;
                        // Linear search for the first live account whose AccountName equals the
                        // provisioned name; the loop condition stops at the first match. A
                        // provisioned account with no match is skipped entirely.
                        for (int i = 0; account == null && i < accountList.size(); i++) {
                            account = accountList.get(i);
                            if (!account.getStr(EAccSetting.AccountName).equals(accountData.getAccountName())) {
                                account = null;
                            }
                        }


                        if (account != null) {
                            for (Data accountEntry : accountData.data) {
                                // The provisioning name is mapped to a setting key. Each
                                // comparison sits in its own try, so a missing key or a null
                                // current value only logs and moves on to the next entry.
                                EAccSetting name = provisioningMap.get(accountEntry.name);
                                SimpleSettingValue value = account.getAccountSettings().get(name);


                                try {
                                    if (!accountEntry.value.equals(value)) {
                                        // The provisioned value is passed as the old value and the
                                        // account's current value as the new one.
                                        outputDiff(deltaMsg, accountEntry.name, accountEntry.value.toString(), value.toString());
                                    }
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, String.format("Error while parsing data. Account setting is null: %b, Data name is: %s", name == null, accountEntry.name), e);
                                }


                            }
                            for (Rule rule : accountData.rules) {
                                EAccSetting settingName = provisioningMap.get(rule.name);
                                // A dial plan rule is held as a SettingArray whose first three
                                // elements are compared as Match, Remove and Add, in that order.
                                SettingArray ruleAccount = (SettingArray) account.getAccountSettings().get(settingName);
                                EnumMap<EDialPlanElem, String> ruleData = rule.value;

                                try {
                                    // Each side is rendered as "Name=value", e.g. "Match=123"
                                    // against element 0's text; a key absent from the rule map
                                    // renders as "Match=null". Any one of the three differing
                                    // reports the whole rule.
                                    if ((!(EDialPlanElem.Match.name() + "=" + ruleData.get(EDialPlanElem.Match)).equals(ruleAccount.getElements()[0].toString()) ||
                                            !(EDialPlanElem.Remove.name() + "=" + ruleData.get(EDialPlanElem.Remove)).equals(ruleAccount.getElements()[1].toString()) ||
                                            !(EDialPlanElem.Add.name() + "=" + ruleData.get(EDialPlanElem.Add)).equals(ruleAccount.getElements()[2].toString()))) {
                                        outputDiff(deltaMsg, rule.name, rule.value.toString(), ruleAccount.toString());
                                    }
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, String.format("Error while parsing data. Account setting is null: %b, Rule name is: %s", settingName == null, rule.name), e);
                                }

                            }
                        }
                    }


                    // Compare settings values
                    ESetting settingName = null;
                    // The same lookup-and-compare step is repeated for app data, core data, GUI
                    // behaviours, GUI data and LDAP data, all against the global settings
                    // controller rather than an account.
                    for (Data vals : data.getAppData().values()) {
                        settingName = provisioningMap.get(vals.name);
                        SettingValue val = setEvents.getSettingValue(settingName);
                        try {
                            if (!vals.value.equals(val)) {
                                outputDiff(deltaMsg, vals.name, vals.value.toString(), val.toString());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Data name: %s", settingName == null, vals.name), e);
                        }
                    }

                    CoreData coreData = data.getCoreData();
                    for (Data coreDataEntry : coreData.data) {
                        settingName = provisioningMap.get(coreDataEntry.name);
                        SettingValue val = setEvents.getSettingValue(settingName);
                        try {
                            if (!coreDataEntry.value.equals(val)) {
                                outputDiff(deltaMsg, coreDataEntry.name, coreDataEntry.value.toString(), val.toString());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Data name: %s", settingName == null, coreDataEntry.name), e);

                        }
                    }

                    // Codecs carry only an enabled flag, so they are compared as booleans through
                    // getBool instead of by SettingValue equality.
                    for (Codec codec : coreData.codecs) {
                        try {
                            settingName = provisioningMap.get(codec.name);

                            boolean val = setEvents.getBool(settingName);
                            if (val != codec.enabled) {
                                outputDiff(deltaMsg, codec.name, String.valueOf(codec.enabled), String.valueOf(val));
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Codec name: %s", settingName == null, codec.name), e);
                        }
                    }

                    for (Data behEntry : data.getGuiBehaviours()) {
                        settingName = provisioningMap.get(behEntry.name);
                        SettingValue val = setEvents.getSettingValue(settingName);
                        try {
                            if (!behEntry.value.equals(val)) {
                                outputDiff(deltaMsg, behEntry.name, behEntry.value.toString(), val.toString());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Data name is: %s", settingName == null, behEntry.name), e);
                        }
                    }

                    for (Data guiEntry : data.getGuiData()) {
                        settingName = provisioningMap.get(guiEntry.name);
                        SettingValue val = setEvents.getSettingValue(settingName);
                        try {
                            if (!guiEntry.value.equals(val)) {
                                outputDiff(deltaMsg, guiEntry.name, guiEntry.value.toString(), val.toString());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Data name is: %s", settingName == null, guiEntry.name), e);
                        }
                    }

                    for (Data ldapEntry : data.getLdapData()) {
                        settingName = provisioningMap.get(ldapEntry.name);
                        SettingValue val = setEvents.getSettingValue(settingName);
                        try {
                            if (!ldapEntry.value.equals(val)) {
                                outputDiff(deltaMsg, ldapEntry.name, ldapEntry.value.toString(), val.toString());
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, String.format("Error while parsing data. Setting is null: %b, Data name is: %s", settingName == null, ldapEntry.name), e);
                        }
                    }
                } else {
                    Log.w(LOG_TAG, "There is no last finished provisioning request!");
                    // Appending the notice makes deltaMsg non-empty, so "No delta found" is not
                    // shown when there was nothing to compare.
                    deltaMsg.append("There is no last finished provisioning request!");
                }
                String deltas = deltaMsg.toString();
                // Each block from outputDiff starts with a newline, so a non-empty delta begins
                // with a blank line after the header.
                String message = "config delta:\n" + (deltas.isEmpty() ? "No delta found" : deltas);
                mRemoteDebugController.sendResponse(message);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error while executing config reload command.", e);
                mRemoteDebugController.sendResponse("Error while executing config reload command");
            }
        }
    }

    class DtmfCommand implements ConfigurationCommand {

        //sends name and DTMF type of every SIP account to the console
        @Override
        public void run() throws RemoteDebugException {
            StringBuilder compare = new StringBuilder();
            compare.append("config dtmf:\n");
            List<Account> accounts = mController.getAccountsCtrl().getEvents().getAccounts();
            compare.append("\n---------------------------------------");
            compare.append("\nName\tDtmf");
            compare.append("\n---------------------------------------");
            for (Account a : accounts) {
                // Only SIP accounts are listed; each row is the nickname, a tab, and the name of
                // the DtmfType enum constant.
                if (a.getType() == EAccountType.Sip) {
                    compare.append("\n");
                    compare.append(a.getStr(EAccSetting.Nickname));
                    compare.append("\t" + a.getEnum(EAccSetting.DtmfType, EDtmfType.class).name());
                }
            }
            compare.append("\n---------------------------------------\n");
            mRemoteDebugController.sendResponse(compare.toString());
        }
    }


    //formats delta message to show differences between settings set by user and by provisioning server
    private void outputDiff(StringBuilder delta, String name, String oldValue, String newValue) {
        // Each block is a newline, the name, the first value after "Old value:", the second after
        // "New value:", and a trailing newline, so consecutive blocks are separated by a blank
        // line.
        delta.append("\n");
        delta.append(name);
        delta.append("\nOld value:");
        delta.append(oldValue);
        delta.append("\nNew value:");
        // A null newValue leaves "New value:" empty rather than printing "null".
        if (newValue != null) {
            delta.append(newValue);
        }
        delta.append("\n");
    }
}
