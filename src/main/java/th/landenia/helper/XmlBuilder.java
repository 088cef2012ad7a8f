/*
 * Builds the XML request bodies that are sent as strings. Each static method creates a JDOM2 root
 * element, appends one child per value in a fixed order, and returns XmlUtils.toXmlString of that
 * root. The methods share no state and can be called in any order. The profile, password,
 * registration and body methods copy their arguments into elements one to one. The two upload
 * methods walk a map of lists, never read the map keys, and emit one child per list entry, taking
 * the user and device identifiers from the given UserInfo.
 */
package th.landenia.helper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

import th.landenia.model.SleepInfo;
import th.landenia.model.SportInfo;
import th.landenia.model.UserInfo;
import th.landenia.util.DateUtils;
import th.landenia.util.TagLogger;
import th.landenia.util.XmlUtils;

public class XmlBuilder {

    /**
     * Child order under User is UserID, UserName, Sex, Birthday, Height, Weight, GradeId, DevID,
     * MacID; sex and gradeId are ints written as decimal text, and the string arguments go in
     * exactly as passed.
     */
    public static String buildUserProfile(String userId, String userName,
            int sex, String birthday, String height, String weight, int gradeId,
            String devId, String macId) {
        Element user = new Element("User");

        Element userIDElement = new Element("UserID");
        userIDElement.setText(userId);
        user.addContent(userIDElement);

        Element userNameElement = new Element("UserName");
        userNameElement.setText(userName);
        user.addContent(userNameElement);

        Element sexElement = new Element("Sex");
        sexElement.setText(String.valueOf(sex));
        user.addContent(sexElement);

        Element birthdayElement = new Element("Birthday");
        birthdayElement.setText(birthday);
        user.addContent(birthdayElement);

        Element heightElement = new Element("Height");
        heightElement.setText(height);
        user.addContent(heightElement);

        Element weightElement = new Element("Weight");
        weightElement.setText(weight);
        user.addContent(weightElement);

        Element gradeIdElement = new Element("GradeId");
        gradeIdElement.setText(String.valueOf(gradeId));
        user.addContent(gradeIdElement);

        Element devIDElement = new Element("DevID");
        devIDElement.setText(devId);
        user.addContent(devIDElement);

        Element macIDElement = new Element("MacID");
        macIDElement.setText(macId);
        user.addContent(macIDElement);

        return XmlUtils.toXmlString(user);
    }

    /**
     * Both passwords are placed into the XML exactly as the caller passes them, alongside the
     * UserID.
     */
    public static String buildPasswordChange(String userId, String oldPass,
            String newPass) {
        Element user = new Element("User");

        Element userIDElement = new Element("UserID");
        userIDElement.setText(userId);
        user.addContent(userIDElement);

        Element oldPwdElement = new Element("OldPwd");
        oldPwdElement.setText(oldPass);
        user.addContent(oldPwdElement);

        Element newPwdElement = new Element("NewPwd");
        newPwdElement.setText(newPass);
        user.addContent(newPwdElement);

        return XmlUtils.toXmlString(user);
    }

    /**
     * Unlike buildUserProfile, gradeId arrives as a String and sits before Height and Weight, and
     * DevID and MacID are replaced by LoginName, Password and RegIP; the order is LoginName,
     * Password, UserName, Sex, Birthday, GradeId, Height, Weight, RegIP.
     */
    public static String buildRegistration(String loginName, String password,
            String userName, int sex, String birthday, String height,
            String weight, String gradeId, String regip) {

        Element user = new Element("User");

        Element loginNameElement = new Element("LoginName");
        loginNameElement.setText(loginName);
        user.addContent(loginNameElement);

        Element passwordElement = new Element("Password");
        passwordElement.setText(password);
        user.addContent(passwordElement);

        Element userNameElement = new Element("UserName");
        userNameElement.setText(userName);
        user.addContent(userNameElement);

        Element sexElement = new Element("Sex");
        sexElement.setText(String.valueOf(sex));
        user.addContent(sexElement);

        Element birthdayElement = new Element("Birthday");
        birthdayElement.setText(birthday);
        user.addContent(birthdayElement);

        Element gradeIdElement = new Element("GradeId");
        gradeIdElement.setText(gradeId);
        user.addContent(gradeIdElement);

        Element heightElement = new Element("Height");
        heightElement.setText(height);
        user.addContent(heightElement);

        Element weightElement = new Element("Weight");
        weightElement.setText(weight);
        user.addContent(weightElement);

        Element regIpElement = new Element("RegIP");
        regIpElement.setText(regip);
        user.addContent(regIpElement);

        return XmlUtils.toXmlString(user);
    }

    /**
     * Only userId is read from the UserInfo; sex, height and weight come from the separate
     * arguments, so they need not match what the UserInfo holds.
     */
    public static String buildBodyRecord(UserInfo user, int sex, String height,
            String weight, float target) {

        Element userInfo = new Element("User");

        Element uidElement = new Element("UserID");
        uidElement.setText(user.userId);
        userInfo.addContent(uidElement);

        Element sexElement = new Element("Sex");
        sexElement.setText(String.valueOf(sex));
        userInfo.addContent(sexElement);

        Element heightElement = new Element("Height");
        heightElement.setText(height);
        userInfo.addContent(heightElement);

        Element weightElement = new Element("Weight");
        weightElement.setText(weight);
        userInfo.addContent(weightElement);

        // The target argument is sent under the Cal tag as String.valueOf text, so 18.5 becomes
        // "18.5".
        Element calElement = new Element("Cal");
        calElement.setText(String.valueOf(target));
        userInfo.addContent(calElement);

        return XmlUtils.toXmlString(userInfo);
    }

    /**
     * Every SportInfo in every list becomes one Activity under an IOS root, in the map's iteration
     * order and then list order; an empty map or empty lists give an IOS element with no children.
     */
    public static String buildSportUpload(UserInfo user,
            Map<Long, List<SportInfo>> packages) {

        Element ios = new Element("IOS");

        Iterator<Map.Entry<Long, List<SportInfo>>> packageIter = packages
                .entrySet().iterator();
        while (packageIter.hasNext()) {
            Map.Entry<Long, List<SportInfo>> entry = packageIter.next();
            List<SportInfo> sportList = entry.getValue();
            for (int i = 0; i < sportList.size(); i++) {
                SportInfo si = sportList.get(i);

                Element activity = new Element("Activity");
                // TypeID and DevID are attributes, not child elements, and DevID repeats the same
                // user.devId on every Activity rather than a per-record value.
                activity.setAttribute("TypeID", String.valueOf(si.sportTypeId));
                activity.setAttribute("DevID", user.devId);

                // LogDate uses DateUtils.formatDate, not the formatSlashDateTime that
                // buildSleepUpload uses.
                String sportDate = DateUtils.formatDate(si.sportDate);
                Element logDate = new Element("LogDate").setText(sportDate);
                activity.addContent(logDate);

                Element uidElement = new Element("UserID").setText(user.userId);
                activity.addContent(uidElement);

                Element duration = new Element("Duration").setText(String
                        .valueOf(si.sportDuration));
                activity.addContent(duration);

                Element steps = new Element("Steps").setText(String
                        .valueOf(si.sportSteps));
                activity.addContent(steps);

                Element distance = new Element("Distance").setText(String
                        .valueOf(si.sportDistance));
                activity.addContent(distance);

                Element cal = new Element("Calories").setText(String
                        .valueOf(si.sportCalories));
                activity.addContent(cal);

                // From is the same literal text on every Activity and does not depend on the
                // SportInfo.
                Element from = new Element("From").setText("-2");
                activity.addContent(from);

                ios.addContent(activity);
            }
        }

        return XmlUtils.toXmlString(ios);
    }

    /**
     * Here UserID and DevID are written once as attributes of the Sleep root, and each SleepInfo
     * becomes a SleepItem child with no user fields of its own.
     */
    public static String buildSleepUpload(UserInfo user,
            Map<Long, List<SleepInfo>> packages) {

        Element sleep = new Element("Sleep");
        sleep.setAttribute("UserID", user.userId);
        sleep.setAttribute("DevID", user.devId);

        TagLogger.debug("********************上传睡眠数据*******************");

        Iterator<Map.Entry<Long, List<SleepInfo>>> packageIter = packages
                .entrySet().iterator();
        while (packageIter.hasNext()) {
            Map.Entry<Long, List<SleepInfo>> entry = packageIter.next();
            List<SleepInfo> sleepList = entry.getValue();
            for (SleepInfo si : sleepList) {
                Element sleepItem = new Element("SleepItem");
                String logTime = DateUtils.formatSlashDateTime(si.sleepTime);
                Element date = new Element("LogDate").setText(logTime);
                sleepItem.addContent(date);

                // sleepAction is sent under the Steps tag and sleepQuality under Condition.
                int sleepSteps = si.sleepAction;
                int sleepCondition = si.sleepQuality;
                // Dividing by 60f and casting to int drops the fraction toward zero, so a
                // sleepDuration of 150 is sent as 2 and anything from 0 up to 59 is sent as 0.
                int sleepDuration = (int) (si.sleepDuration / 60f);

                Element steps = new Element("Steps").setText(String
                        .valueOf(sleepSteps));
                sleepItem.addContent(steps);

                Element condition = new Element("Condition").setText(String
                        .valueOf(sleepCondition));
                sleepItem.addContent(condition);

                Element duration = new Element("Duration").setText(String
                        .valueOf(sleepDuration));
                sleepItem.addContent(duration);

                // IsHour is the literal true on every item, whatever the SleepInfo holds.
                Element isHour = new Element("IsHour").setText("true");
                sleepItem.addContent(isHour);

                sleep.addContent(sleepItem);
            }
        }

        TagLogger.debug("**********************************************");

        return XmlUtils.toXmlString(sleep);
    }

}
