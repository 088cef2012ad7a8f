/*
 * Turns server responses into model objects and maps, from two kinds of input: XML, read through
 * XmlUtils.parseChildNodes and matched on tag names, and delimited text cut apart with
 * String.split. Numeric text is converted with Float.valueOf or Integer.valueOf, so a malformed
 * number throws out of the method; only parseBodyIndex catches failures, returning null.
 * parseRecords reads gender, weight and target from a UserInfo, fields that parseUser fills from
 * the Gender, Weight and HowMuchCalorie tags, so such a user must be at hand first. No method
 * keeps state between calls.
 */
package th.landenia.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import th.landenia.model.DayRecordInfo;
import th.landenia.model.SleepInfo;
import th.landenia.model.StatInfo;
import th.landenia.model.UserInfo;
import th.landenia.util.ConvertUtils;
import th.landenia.util.DateUtils;
import th.landenia.util.XmlUtils;

public class XmlParser {

    /**
     * Both markers are searched from the start of the string. Both must be present, with end after
     * start, or the span is off or substring throws.
     */
    public static String extractBetween(String sourceStr, String start, String end) {
        // For example, extractBetween("a<b>c</b>", "<b>", "</b>") takes indexOf("<b>") 1 plus 3,
        // giving 4, and indexOf("</b>") 5, returning "c".
        return sourceStr.substring(sourceStr.indexOf(start) + start.length(), sourceStr.indexOf(end));
    }

    /**
     * Each node in the parsed list yields one DayRecordInfo, and the loop runs from the last node
     * to the first, so the returned list is in reverse document order; a null node list gives an
     * empty list.
     */
    public static List<DayRecordInfo> parseRecords(UserInfo user, String xml) {
        List<DayRecordInfo> recordList = new ArrayList<>();
        NodeList rootNodeList = XmlUtils.parseChildNodes(xml);
        if (rootNodeList == null) {
            return recordList;
        }

        for (int m = rootNodeList.getLength() - 1; m >= 0; m--) {
            Node itemNode = rootNodeList.item(m);
            NodeList itemChildNodes = itemNode.getChildNodes();
            int count = itemChildNodes.getLength();
            DayRecordInfo record = new DayRecordInfo();
            for (int i = 0; i < count; i++) {
                Node node = itemChildNodes.item(i);
                String nodeName = node.getNodeName();
                String nodeText = node.getTextContent();
                // Non-element children such as whitespace text are skipped, a tag matching none of
                // the names is ignored, and a repeated tag overwrites the earlier value.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (nodeName.equals("date")) {
                    record.label = nodeText;
                } else if (nodeName.equals("carl")) {
                    record.minValue = Float.valueOf(nodeText);
                } else if (nodeName.equals("dure")) {
                    // For example, dure 5400 gives exerciseHours 1.5, distance 2500 gives
                    // distance 2.5, and sleep 90 gives sleepHours 1.5.
                    record.exerciseHours = Float.valueOf(nodeText) / 3600f;
                } else if (nodeName.equals("distance")) {
                    record.distance = Float.valueOf(nodeText) / 1000f;
                } else if (nodeName.equals("steps")) {
                    record.count = Integer.valueOf(nodeText);
                } else if (nodeName.equals("sleep")) {
                    record.sleepHours = Float.valueOf(nodeText) / 60f;
                    // maxValue depends on sleepHours, so it is set only with a sleep element.
                    // weight must parse as an integer.
                    record.maxValue = ConvertUtils.computeSleepCalories(user.gender,
                            Integer.valueOf(user.weight), record.sleepHours);
                }
            }

            // target must parse as a number. Zero gives an infinite or NaN average rather
            // than an exception. For example, minValue 300 plus maxValue 100 over 2000 gives 20.
            float hmCal = Float.valueOf(user.target);
            record.average = (record.minValue + record.maxValue) / hmCal * 100;

            recordList.add(record);
        }

        return recordList;
    }

    /**
     * Returns null for empty input or any response containing an <Error> tag, and a fresh UserInfo
     * if no node list results; fields whose tags are absent keep whatever the new UserInfo holds.
     */
    public static UserInfo parseUser(String xml) {
        if (TextUtils.isEmpty(xml) || xml.contains("<Error>")) {
            return null;
        }

        UserInfo user = new UserInfo();
        // Keeps only the span from the first '<' through the closing </User> tag, dropping text
        // before or after it; the input must contain </User> after its first '<', or the bounds
        // are off and substring may throw.
        xml = xml.substring(xml.indexOf('<'), xml.indexOf("</User>") + "</User>".length());

        NodeList rootNodeList = XmlUtils.parseChildNodes(xml);
        if (rootNodeList == null) {
            return user;
        }

        int count = rootNodeList.getLength();
        for (int m = 0; m < count; m++) {
            Node node = rootNodeList.item(m);
            String nodeName = node.getNodeName();
            String nodeValue = node.getTextContent();
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // endsWith rather than equals, so any tag name ending in UserID fills userId, and if
            // several match the last one wins.
            if (nodeName.endsWith("UserID")) {
                user.userId = nodeValue;
            } else if (nodeName.equals("Email")) {
                user.email = nodeValue;
            } else if (nodeName.equals("NickName")) {
                user.nickname = nodeValue;
            } else if (nodeName.equals("Gold")) {
                user.gold = nodeValue;
            } else if (nodeName.equals("Integral")) {
                user.integral = nodeValue;
            } else if (nodeName.equals("Gender")) {
                user.gender = Integer.valueOf(nodeValue);
            } else if (nodeName.equals("Height")) {
                // Height and Weight are parsed as doubles and reformatted with the pattern "#"
                // before being stored; parseRecords later needs weight to pass Integer.valueOf.
                user.height = ConvertUtils.formatNumber(Double.parseDouble(nodeValue), "#");
            } else if (nodeName.equals("Weight")) {
                user.weight = ConvertUtils.formatNumber(Double.parseDouble(nodeValue), "#");
            } else if (nodeName.equals("Birthday")) {
                user.birthday = nodeValue;
            } else if (nodeName.equals("GradeId")) {
                user.relation = Integer.valueOf(nodeValue);
            } else if (nodeName.equals("SportFrequency")) {
                user.sportFrequency = nodeValue;
            } else if (nodeName.equals("HowMuchCalorie")) {
                // HowMuchCalorie fills target, the divisor parseRecords uses for every record's
                // average.
                user.target = nodeValue;
            } else if (nodeName.equals("UserRank")) {
                user.userRank = nodeValue;
            } else if (nodeName.equals("FoodCalories")) {
                user.foodCalories = nodeValue;
            } else if (nodeName.equals("BaiDuId")) {
                user.baiduId = nodeValue;
            } else if (nodeName.equals("LyId")) {
                user.leyuId = nodeValue;
            } else if (nodeName.equals("JdId")) {
                user.jdId = nodeValue;
            } else if (nodeName.equals("DevID")) {
                user.devId = nodeValue;
            } else if (nodeName.equals("MacID")) {
                user.deviceAddress = nodeValue;
            } else if (nodeName.equals("ImgUrl")) {
                user.avatarUrl = nodeValue;
            }
        }

        return user;
    }

    /**
     * 身高建议：记录以|分隔，每条记录的字段以:分隔；$之后为文本，以*分隔危害与建议
     */
    public static Map<String, Object> parseHeightSuggestion(String result) {
        // The text must contain a $ followed by non-empty text, because tempArr[1] is read
        // unconditionally and split drops trailing empty strings; a record with fewer than four
        // colon fields or a non-numeric field throws.
        Map<String, Object> suggestionMap = new HashMap<>();

        String[] tempArr = result.split("\\$");
        String suggestionHeadStr = tempArr[0];
        String suggestionTailStr = tempArr[1];

        String[] rangeArr = suggestionHeadStr.split("\\|");
        int rangeSize = rangeArr.length;
        double[] ages = new double[rangeSize];
        double[] currentHeights = new double[rangeSize];
        double[] highHeights = new double[rangeSize];
        double[] lowHeights = new double[rangeSize];
        for (int i = 0; i < rangeSize; i++) {
            String oneRecord = rangeArr[i];
            String[] itemRecord = oneRecord.split(":");
            ages[i] = Double.valueOf(itemRecord[0]);
            currentHeights[i] = Double.valueOf(itemRecord[1]);
            // The third and fourth fields give a band: high is third plus three times fourth and
            // low is third minus three times fourth, each rounded through "#.##" and parsed back,
            // so 120 and 5 give 135 and 105.
            double tailparam = Double.valueOf(itemRecord[2]);
            double headparam = Double.valueOf(itemRecord[3]);
            String tempHigh = ConvertUtils.formatNumber(tailparam + headparam * 3, "#.##");
            String tempLow = ConvertUtils.formatNumber(tailparam - headparam * 3, "#.##");
            highHeights[i] = Double.valueOf(tempHigh);
            lowHeights[i] = Double.valueOf(tempLow);
        }
        suggestionMap.put("height_age", ages);
        suggestionMap.put("height_current", currentHeights);
        suggestionMap.put("height_low", lowHeights);
        suggestionMap.put("height_high", highHeights);

        // One part is the suggestion alone, two parts are harm then suggestion, and three or more
        // parts set neither key.
        String[] suggestionArr = suggestionTailStr.split("\\*");
        if (suggestionArr.length == 1) {
            suggestionMap.put("height_suggestion", suggestionArr[0]);
        } else if (suggestionArr.length == 2) {
            suggestionMap.put("height_harm", suggestionArr[0]);
            suggestionMap.put("height_suggestion", suggestionArr[1]);
        }

        return suggestionMap;
    }

    /**
     * 体检建议：字段以:分隔，第五段为文本，以**分隔
     */
    public static StatInfo parseBodyIndex(String result) {
        StatInfo suggestionInfo = new StatInfo();
        // Any parse failure is printed and gives null.
        try {
            // The split is on single colons, so text containing a colon is cut further and only
            // the piece before it reaches fields[4]; fewer than five fields throws and ends in
            // null.
            String[] fields = result.split("\\:");
            suggestionInfo.minX = Integer.valueOf(fields[0]);
            suggestionInfo.minY = Float.valueOf(fields[1]);
            suggestionInfo.maxY = Float.valueOf(fields[2]);
            suggestionInfo.maxX = Float.valueOf(fields[3]);

            // Two parts fill unit then label, and three or more parts leave both unset.
            String[] texts = fields[4].split("\\*\\*");
            if (texts.length == 1) {
                suggestionInfo.label = texts[0];
            } else if (texts.length == 2) {
                suggestionInfo.unit = texts[0];
                suggestionInfo.label = texts[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return suggestionInfo;
    }

    /**
     * Groups items by the text DateUtils.formatDate gives for their sleepTime, each date holding a
     * three-slot array indexed by quality minus one, so quality must be 1, 2 or 3 or the store
     * throws; a later item with the same date and quality replaces the earlier one, and unfilled
     * slots stay null.
     */
    public static Map<String, SleepInfo[]> parseSleepData(String xml) {
        Map<String, SleepInfo[]> result = new HashMap<>();
        NodeList rootNodeList = XmlUtils.parseChildNodes(xml);
        if (rootNodeList == null) {
            return result;
        }

        int rootLen = rootNodeList.getLength();
        for (int i = 0; i < rootLen; i++) {
            Node rootNode = rootNodeList.item(i);
            NodeList sleepNodeList = rootNode.getChildNodes();
            int nodeLen = sleepNodeList.getLength();
            SleepInfo sleep = new SleepInfo();
            for (int j = 0; j < nodeLen; j++) {
                Node nodeItem = sleepNodeList.item(j);
                String nodeName = nodeItem.getNodeName();
                String nodeValue = nodeItem.getTextContent();
                if (nodeItem.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (nodeName.equals("date")) {
                    sleep.sleepTime = DateUtils.parseSlashDate(nodeValue);
                } else if (nodeName.equals("dure")) {
                    // The value is divided by 60 and then rounded through "#.##", so a dure of 100
                    // becomes 1.6666 and is stored as 1.67.
                    sleep.sleepDuration = Float.valueOf(nodeValue) / 60f;
                    sleep.sleepDuration = Float.valueOf(ConvertUtils.formatNumber(
                            sleep.sleepDuration, "#.##"));
                } else if (nodeName.equals("Condition")) {
                    sleep.sleepQuality = Integer.valueOf(nodeValue);
                }
            }

            String logDate = DateUtils.formatDate(sleep.sleepTime);
            if (result.containsKey(logDate)) {
                result.get(logDate)[sleep.sleepQuality - 1] = sleep;
            } else {
                SleepInfo[] sleeps = new SleepInfo[3];
                sleeps[sleep.sleepQuality - 1] = sleep;
                result.put(logDate, sleeps);
            }
        }

        return result;
    }

    /**
     * Empty or null input returns null, while input that yields no node list returns an empty map,
     * so callers must handle both; which keys exist depends on which of the three tags appear.
     */
    public static Map<String, String> parseVersionInfo(String xml) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        NodeList rootNodeList = XmlUtils.parseChildNodes(xml);
        if (rootNodeList == null) {
            return map;
        }

        int count = rootNodeList.getLength();
        for (int m = 0; m < count; m++) {
            Node node = rootNodeList.item(m);
            String nodeName = node.getNodeName();
            String nodeValue = node.getTextContent();
            // Nodes are matched by name with no type check; DOM text nodes are named #text, so
            // they match none of these names.
            if (nodeName.equals("NewVersion")) {
                map.put("version_number", nodeValue);
            } else if (nodeName.equals("NewVerDescribe")) {
                // The replaced sequence is a literal backslash followed by n, not a newline, so
                // escaped line breaks in the description become real ones.
                nodeValue = nodeValue.replace("\\n", "\n");
                map.put("version_describe", nodeValue);
            } else if (nodeName.equals("NewVerUrl")) {
                map.put("version_url", nodeValue);
            }
        }

        return map;
    }

}
