/*
 * Rewrites a dialed number with the primary account's dial plans. Each plan's match rule, in a
 * small pattern language, becomes an anchored regular expression; when the whole number fits it, a
 * leading remove part is stripped and an add part is prepended. getAllDialPlans gathers the
 * ordinary plans and lets non-empty CdDialPlan settings override them by list position.
 * applyDialPlan(String, Account) then runs the number through that list, each result feeding the
 * next plan.
 */
package com.lanvino.common.controller.accounts;

import android.text.TextUtils;

import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.EDialPlanElem;
import com.lanvino.common.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DialPlanHelper
{
    /**
     * One rule: the whole number must fit match, remove is the prefix to strip and add the prefix
     * to prepend; numberToTest takes part in neither equals nor hashCode.
     */
    public static class DialPlan 
    {
        public String match;
        public String remove;
        public String add;
        public String numberToTest;

        public DialPlan()
        {correctNulls();}
        
        /**
         * True when any field is null, or all three are blank after trimming, so a map lacking any
         * one key counts as empty even when match is set.
         */
        public boolean isEmpty()
        {
            return  match == null || remove == null || add == null ||
                    match.trim().isEmpty() && remove.trim().isEmpty() && add.trim().isEmpty();
        }
        
        /**
         * Nulls become empty strings so equals and hashCode can call string methods; this mutates
         * the object, including the one passed to equals.
         */
        private void correctNulls()
        {
            if (match == null)
                match = "";
            if (remove == null)
                remove = "";
            if (add == null)
                add = "";
        }
        
        @Override
        public boolean equals(Object object)
        {
            boolean isEqual = false;
            if(object instanceof DialPlan)
            {
                DialPlan compareObj = (DialPlan)object;
                compareObj.correctNulls();
                correctNulls();
                
                    if  (   compareObj.match.equalsIgnoreCase(match) &&
                            compareObj.remove.equalsIgnoreCase(remove) &&
                            compareObj.add.equalsIgnoreCase(add)
                        ) 
                    {
                        isEqual = true;
                    }
                }
                
            return isEqual;
        }
        
        @Override
        public int hashCode()
        {
            // Case-ignoring hashes per field keep this consistent with the case-insensitive
            // equals.
            correctNulls();
            return (Utils.hashCodeIgnoreCase(match) - Utils.hashCodeIgnoreCase(remove))
                    + Utils.hashCodeIgnoreCase(add);
        }
    }

    /**
     * Adds a plan only when its Match entry is non-empty; Remove and Add are copied as they are,
     * possibly null. Skipped plans leave no gap, so list indexes stop lining up with DialPlan1 to
     * DialPlan8.
     */
    private static void addDialPlan(List<DialPlan> dialPlans, Account primaryAccount, EAccSetting dp) {
        Map<EDialPlanElem, String> dialPlanMap = primaryAccount.getMapEmptyIfNull(dp, EDialPlanElem.class, String.class);
        String tempDialPlanMatch = dialPlanMap.get(EDialPlanElem.Match);
        if (!TextUtils.isEmpty(tempDialPlanMatch)) {
            DialPlan tempDialPlan = new DialPlan();
            tempDialPlan.match = dialPlanMap.get(EDialPlanElem.Match);
            tempDialPlan.remove = dialPlanMap.get(EDialPlanElem.Remove);
            tempDialPlan.add = dialPlanMap.get(EDialPlanElem.Add);
            dialPlans.add(tempDialPlan);
        }
    }

    /**
     * Values 1 to 8 map to CdDialPlan1 to CdDialPlan8; any other value falls back to CdDialPlan1.
     */
    private static EAccSetting getContactDiscoveryDialPlanSetting(byte dp)
    {
        switch (dp) {
            case 1: return EAccSetting.CdDialPlan1;
            case 2: return EAccSetting.CdDialPlan2;
            case 3: return EAccSetting.CdDialPlan3;
            case 4: return EAccSetting.CdDialPlan4;
            case 5: return EAccSetting.CdDialPlan5;
            case 6: return EAccSetting.CdDialPlan6;
            case 7: return EAccSetting.CdDialPlan7;
            case 8: return EAccSetting.CdDialPlan8;
            default: return EAccSetting.CdDialPlan1;
        }
    }

    public static List<DialPlan> getAllDialPlans(Account primaryAccount)
    {
        List<DialPlan> dialPlans = null;

        if (primaryAccount == null) {
            dialPlans = new ArrayList<DialPlan>();
        } else {
            dialPlans = new ArrayList<DialPlan>();
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan1);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan2);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan3);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan4);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan5);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan6);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan7);
            addDialPlan(dialPlans, primaryAccount, EAccSetting.DialPlan8);

            // CdDialPlans override by list position: with only DialPlan1 and DialPlan3 set the
            // list is [DialPlan1, DialPlan3], so CdDialPlan2 replaces DialPlan3 at index 1, while
            // for CdDialPlan5 set(4) is out of range and the catch appends it.
            for(byte dp = 1; dp<=8; dp++)
            {
                DialPlan tcdDialPlan = new DialPlan();
                Map<EDialPlanElem, String> dialPlanMap = primaryAccount.getMapEmptyIfNull(getContactDiscoveryDialPlanSetting(dp), EDialPlanElem.class, String.class);
                tcdDialPlan.match = dialPlanMap.get(EDialPlanElem.Match);
                tcdDialPlan.remove = dialPlanMap.get(EDialPlanElem.Remove);
                tcdDialPlan.add = dialPlanMap.get(EDialPlanElem.Add);
                if (!tcdDialPlan.isEmpty())
                {
                    try
                    {
                        dialPlans.set(dp - 1, tcdDialPlan);
                    } catch (Exception e) {
                        dialPlans.add(tcdDialPlan);
                    }
                }
            }
        }

        return dialPlans;
    }
    
    public static String applyDialPlan(String number, Account primaryAccount)
    {
        // A null or blank number, or no account, yields an empty string rather than the number.
        if (number == null || number.trim().isEmpty() || primaryAccount == null)
            return "";

        String finalNumber = number;
        // List order decides the result, since each plan sees the number as rewritten by those
        // before it.
        for(DialPlan dpa : getAllDialPlans(primaryAccount)) {
            finalNumber = applyDialPlan(finalNumber, dpa);
        }
        return finalNumber;
    }
    
    /**
     * An empty or non-matching rule leaves the number unchanged. Example: match "0049x." becomes
     * ^(0049[0-9\#\*\+]*)\z, which fits "0049123"; remove "00" leaves "49123" and add "+" gives
     * "+49123".
     */
    public static String applyDialPlan(String number, DialPlan dialPlan)
    {
        if (!TextUtils.isEmpty(number))
        {
            final String rule = convertStringRuleToRegex(dialPlan.match, "");
            if (rule != null && rule.length() > 0) 
            {
                Pattern ruleRegex;
                boolean isMatch = false;

                // A rule that fails to compile is caught and counts as no match.
                try {
                    ruleRegex = Pattern.compile(rule);
                    isMatch = ruleRegex.matcher(number).matches();
                } catch (Throwable pre) {}

                if(isMatch)
                {
                    final String resultRemove = dialPlan.remove;
                    if(resultRemove != null && resultRemove.length() > 0)
                    {
                        // A remove part containing x is a pattern for the number's first
                        // characters, as many as it is long: remove "xx" fits prefix "00" of
                        // "0049123", leaving "49123". Without x it is a literal prefix, stripped
                        // only when present.
                        if(resultRemove.contains("x"))
                        {
                            if(number.length() >= resultRemove.length())
                            {
                                final String prefix = number.substring(0, resultRemove.length());
                                final String xRegex = convertStringRuleToRegex(resultRemove, "");
                                if(xRegex != null && Pattern.compile(xRegex).matcher(prefix).matches())
                                {
                                    number = number.substring(resultRemove.length());
                                }
                            }
                        }
                        else if(number.startsWith(resultRemove))
                        {
                            number = number.substring(resultRemove.length());
                        }
                    }
                    
                    final String resultAdd = dialPlan.add;
                    if(!TextUtils.isEmpty(resultAdd))
                    {
                        number = resultAdd + number;
                    }
                }
            }
        } else {
            number = "";
        }
        
        return number;
    }
    
    /**
     *  Converts a dial plan rule into a regular expression; returns null for a malformed rule.
     */
    private static String convertStringRuleToRegex(String input, String dc)
    {
        // Empty input gives an empty string, which applyDialPlan treats as no rule rather than as
        // malformed.
        String regex = "";
        if(input == null || input.length() == 0)
        {
            return regex;
        }
        regex = "^(";
        boolean ok = true;
        boolean endOk = true;
        for (int i = 0; i < input.length(); ++i)
        {
            char c = input.charAt(i);
            String sc = Character.toString (c);
            // A bracket group is copied through its closing bracket with *, # and + escaped; with
            // no closing bracket the rule is malformed.
            if (sc.equals("["))
            {
                boolean endedBracket = false;
                for(int ii = i; ii< input.length(); ++ii)
                {
                    sc = Character.toString(input.charAt(ii));
                    if ("*#+".contains (sc))
                    {
                        regex += ("\\" + sc);
                    }
                    else
                    {
                        regex += sc;
                    }
                    if (sc.equals("]"))
                    {
                        endedBracket = true;
                        i = ii;
                        break;
                    }
                }
                if (endedBracket == false)
                {
                    ok = false;
                    break;
                }
            }
            else if ("0123456789".contains (sc))
            {
                regex += c;
            }
            else if ("*#+".contains (sc))
            {
                regex += ("\\" + sc);
            }
            else if (sc.equals("x"))
            {
                // x stands for any one digit or *, # or +.
                regex += "[0-9\\#\\*\\+]";
            }
            else if (sc.equals("."))
            {
                // A dot becomes *, repeating the element before it: "9x." accepts 9 then any count
                // of such characters.
                regex += "*";
            }
            else if (sc.equals("<"))
            {
                // A second < before the :...> that must follow the first makes the rule malformed.
                if (endOk == false) {
                    ok = false;
                    break;
                }
                regex += ")";
                endOk = false;
            }
            else if (sc.equals(":"))
            {
                // Only valid after <; reads digits and symbols up to >, and any other character or
                // end of input first makes the rule malformed.
                if (endOk == true) {
                    ok = false;
                    break;
                }
                boolean endRemove = false;
                String dr = "";
                for (int ii = i + 1; true; ++ii)
                {
                    if (ii < input.length())
                    {
                        sc = Character.toString(input.charAt(ii));
                        if (sc.equals(">"))
                        {
                            i = ii;
                            endOk = true;
                            endRemove = true;
                            break;
                        }
                        else if ("0123456789".contains(sc))
                        {
                            dr += sc;
                        }
                        else if ("*#+".contains(sc))
                        {
                            dr += ("\\" + sc);
                        }
                        else
                        {
                            break;
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                if (endRemove == false) {
                    ok = false;
                    break;
                }
                // A new group opens after >: "9<:12>xx" gives ^(9)([0-9\#\*\+][0-9\#\*\+])\z.
                regex += "(";
                endOk = true;
            }
        }
        regex += ")\\z";
        return ok ? regex : null;
    }
}
