package uems.biowaste.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's state: the seed read from seed.json plus what the app has posted, and the
 * replies computed from them. Field names of the nested classes are the JSON keys of the seed, of
 * the state and of the replies.
 */
class Store {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final Gson GSON = new Gson();

    /** Kind of location that getLocation's Level asks for: "2" levels, "3" areas, "4" rooms. */
    static final Map<String, String> LEVEL_KIND = Map.of("1", "Block", "2", "Level", "3", "Area", "4", "Room");

    /** The older calls' endpoints and the list key their records travel under. */
    static final Map<String, String> RECORD_KIND = Map.ofEntries(
            Map.entry("createbiowaste", "ListBioWasteDisposal"), Map.entry("getbiowastelist", "ListBioWasteDisposal"),
            Map.entry("getbiowastedetails", "ListBioWasteDisposal"),
            Map.entry("creategwaste", "ListFoodandGeneralwaste"), Map.entry("getgwastelist", "ListFoodandGeneralwaste"),
            Map.entry("getgwastedetails", "ListFoodandGeneralwaste"),
            Map.entry("createpatient", "ListSaveMonthlypatients"), Map.entry("getpatientlist", "ListSaveMonthlypatients"),
            Map.entry("createrecycled", "ListRecycleditems"), Map.entry("getrecycleddetails", "ListRecycleditems"));

    static class User { String EmailID, Password, UserName, FacilityCode; }

    static class Location { int Id; Integer Parent; String Kind, Name, FacilityCode, QRCode, CostCentre; }

    static class Question { String QnID, QnName, QnSection, QnSectionName, QnType, QnAnswerName, QnAnswerValue; }

    static class Schedule { String ScheduleID; int LocationID; int Total; int MonthOffset; }

    static class Inspection {
        String AuditID, ScheduleID, LocationID, EmailId, FacilityCode, AuditDate;
        String Addinitial = "", CorrectiveAction = "", Acknowledge = "", ACKSignature = "";
        Integer MonthOffset;
        List<Answer> Answers = new ArrayList<>();
    }

    static class Answer { String AnswerID, QuestionID, Answer, AnswerValue = "", Comments = "", fileName1 = "", fileName2 = ""; }

    static class CrctRecord { String RefNo, LocID, Status; List<CrctItem> Items = new ArrayList<>(); }

    static class CrctItem {
        String ItemID, RefNo, LocationID, WeightCollected, TagNo, FacilityCode, InspectedBy, InspectedEmailID,
                HousekeeperInirial, UserInitial, Remarks, HousekeeperSignature = "", UserSignature = "", Date;
        Integer MonthOffset;
    }

    static class Seed {
        List<User> Users;
        List<Location> Locations;
        List<Question> Questions;
        List<Schedule> Schedules;
        List<Inspection> Inspections;
        List<CrctRecord> Crct;
        List<String> BioWasteCategories;
        Map<String, List<JsonObject>> Records;
    }

    private final String postsUrl;
    private final Seed seed;
    /** Uploaded files by the name they are served under, Posts/&lt;name&gt;. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Reference numbers handed out by getcrctcostcentercode for areas with no pending record. */
    private final Map<String, String> reservedRefNo = new HashMap<>();
    private int nextId = 10001;

    Store(Path seedFile, String serverUrl) throws IOException {
        postsUrl = serverUrl + "Posts/";
        seed = GSON.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (Inspection inspection : seed.Inspections) {
            inspection.AuditDate = monthStart(inspection.MonthOffset).format(DAY);
            inspection.MonthOffset = null;
            for (Answer answer : inspection.Answers) {
                answer.AnswerID = newId();
            }
        }
        for (CrctRecord record : seed.Crct) {
            for (CrctItem item : record.Items) {
                item.RefNo = record.RefNo;
                item.LocationID = record.LocID;
                item.Date = monthStart(item.MonthOffset).format(DAY);
                item.MonthOffset = null;
            }
        }
        for (List<JsonObject> records : seed.Records.values()) {
            for (JsonObject record : records) {
                LocalDate month = monthStart(record.remove("MonthOffset").getAsInt());
                record.addProperty("Month", String.valueOf(month.getMonthValue()));
                record.addProperty("Year", String.valueOf(month.getYear()));
            }
        }
    }

    /** What tests read: inspections with their answers, CRCT records with their items, older records. */
    Map<String, Object> state() {
        return row("Inspections", seed.Inspections, "Crct", seed.Crct, "Records", seed.Records);
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The reply of one endpoint (named in lower case), or null when there is no such endpoint. */
    Object reply(String name, StubServer.Request r) {
        switch (name) {
            case "loginmobile": return login(r.param("EmailID"), r.param("Password"), true);
            case "emailloginmobile": return login(r.param("EmailID"), null, false);
            case "getblock": return list("ListBlockdata", blocks(r.param("FacilityCode"), "BlockId", "BlockName"));
            case "getlocation": return getLocation(r.param("FacilityCode"), r.param("LocId"), r.param("Level"));
            case "getlocationsbyqrcode": return getLocationsByQrCode(r.param("Qrcode"));
            case "getwasteauditquestionlist":
                return list("ListBioWasteData", knownFacility(r.param("FacilityCode")) ? seed.Questions : new ArrayList<>());
            case "getwasteauditlist":
                return getWasteAuditList(r.param("FacilityCode"), r.param("Month"), r.param("Year"), r.param("search"));
            case "getscheduleidbylocation": return getScheduleId(r.param("LocationID"));
            case "getwasteauditlastauditedlist": return getLastAudited(r.param("LocationID"));
            case "savewasteauditinspection": return saveInspection(r);
            case "postacknowledgesignature": return postSignature(r);
            case "postinspectionanswer": return postAnswer(r);
            case "getwasteauditlistdetails":
            case "getwasteauditdetailslist": return list("WasteAuditDetailsList", auditDetails(r.param("ID")));
            case "getcrctblockdata": return list("ListBlockdata", blocks(r.param("FacilityCode"), "BlockId", "BlockName"));
            case "getcrctleveldata": return list("ListLeveldata", children(r.param("BlockID"), "Level", "LevelId", "LevelName"));
            case "getcrctareadata": return list("ListAreadata", children(r.param("AreaID"), "Area", "AreaId", "AreaName"));
            case "getcrctcostcentercode": return getCostCentre(r.param("AreaID"));
            case "getcrctlistdata": return getCrctList(r.param("FacilityCode"), r.param("blockid"), r.param("areaid"));
            case "savecrctdata": return saveCrct(r);
            case "getcrctlistdatadetails": return getCrctDetails(r.param("LocationID"), r.param("costcentercode"));
            case "fetchcount": return fetchCount(r.param("FacilityCode"), r.param("month"));
            case "getbiowastevalue": return bioWasteValues();
            case "createbiowaste":
            case "creategwaste":
            case "createpatient":
            case "createrecycled": return createRecords(RECORD_KIND.get(name), r.json);
            case "getbiowastelist":
            case "getgwastelist":
            case "getpatientlist":
                return listRecords(RECORD_KIND.get(name), r.param("FacilityCode"), r.param("Search"), r.param("ItemID"));
            case "getbiowastedetails":
            case "getgwastedetails":
            case "getrecycleddetails": return recordDetails(RECORD_KIND.get(name), r.param("ItemID"));
            default: return null;
        }
    }

    // ---- sign in

    private Object login(String email, String password, boolean checkPassword) {
        for (User user : seed.Users) {
            if (user.EmailID.equalsIgnoreCase(trim(email)) && (!checkPassword || user.Password.equals(password))) {
                return row("Status", "1", "Message", "Login successful", "FacilityCode", user.FacilityCode,
                        "EmailID", user.EmailID, "UserName", user.UserName);
            }
        }
        return row("Status", "0", "Message", checkPassword ? "Invalid e-mail or password" : "E-mail is not registered",
                "FacilityCode", "", "EmailID", trim(email), "UserName", "");
    }

    // ---- locations

    private List<Object> blocks(String facilityCode, String idKey, String nameKey) {
        List<Object> rows = new ArrayList<>();
        for (Location location : seed.Locations) {
            if (location.Kind.equals("Block") && location.FacilityCode.equals(facilityCode)) {
                rows.add(row(idKey, location.Id, nameKey, location.Name));
            }
        }
        return rows;
    }

    private List<Object> children(String parentId, String kind, String idKey, String nameKey) {
        List<Object> rows = new ArrayList<>();
        for (Location location : seed.Locations) {
            if (location.Kind.equals(kind) && location.Parent != null && String.valueOf(location.Parent).equals(trim(parentId))) {
                rows.add(row(idKey, location.Id, nameKey, location.Name));
            }
        }
        return rows;
    }

    private Object getLocation(String facilityCode, String locId, String level) {
        String kind = LEVEL_KIND.get(trim(level));
        List<Object> rows = new ArrayList<>();
        if ("Block".equals(kind)) {
            rows = blocks(facilityCode, "LocationId", "LocationName");
        } else if (kind != null && (facilityCode == null || facilityCode.equals(facility(location(locId))))) {
            rows = children(locId, kind, "LocationId", "LocationName");
        }
        return list("ListLocationData", rows);
    }

    private Object getLocationsByQrCode(String qrCode) {
        List<Object> rows = new ArrayList<>();
        for (Location location : seed.Locations) {
            if (location.QRCode != null && location.QRCode.equalsIgnoreCase(trim(qrCode))) {
                Location room = location.Kind.equals("Room") ? location : null;
                Location area = up(location, "Area");
                Location level = up(location, "Level");
                Location block = up(location, "Block");
                rows.add(row("BlockId", block.Id, "LevelId", level.Id, "AreaId", area.Id, "RoomId", room == null ? 0 : room.Id,
                        "BlockName", block.Name, "LevelName", level.Name, "AreaName", area.Name,
                        "RoomName", room == null ? "" : room.Name));
            }
        }
        return list("ListLocationDetails", rows);
    }

    // ---- waste audits

    private Object getWasteAuditList(String facilityCode, String monthText, String yearText, String search) {
        int month = month(monthText);
        int year = year(yearText);
        String searchKey = trim(search).equals("0") ? "" : squash(search);
        List<Object> rows = new ArrayList<>();
        for (Schedule schedule : seed.Schedules) {
            LocalDate date = monthStart(schedule.MonthOffset);
            Location area = location(String.valueOf(schedule.LocationID));
            if (date.getMonthValue() != month || date.getYear() != year || !facility(area).equals(facilityCode)
                    || !squash(path(area)).contains(searchKey)) {
                continue;
            }
            int done = 0;
            Inspection last = null;
            for (Inspection inspection : seed.Inspections) {
                if (schedule.ScheduleID.equals(inspection.ScheduleID)) {
                    done++;
                    last = inspection;
                }
            }
            rows.add(row("AuditID", last == null ? "0" : last.AuditID, "AuditDate", date.format(DAY),
                    "AuditEmailAddress", last == null ? "" : last.EmailId, "InstanceID", schedule.ScheduleID,
                    "AuditPercentage", String.valueOf(done * 100 / Math.max(1, schedule.Total)),
                    "EmployeeName", last == null ? "" : userName(last.EmailId), "ScheduleCount", done + "/" + schedule.Total,
                    "LocationID", area.Id, "LocationName", path(area), "ScheduleID", schedule.ScheduleID));
        }
        for (Inspection inspection : seed.Inspections) {
            LocalDate date = LocalDate.parse(inspection.AuditDate, DAY);
            Location room = location(inspection.LocationID);
            if (date.getMonthValue() != month || date.getYear() != year || !String.valueOf(inspection.FacilityCode).equals(facilityCode)
                    || !squash(path(room)).contains(searchKey)) {
                continue;
            }
            rows.add(row("AuditID", inspection.AuditID, "AuditDate", inspection.AuditDate,
                    "AuditEmailAddress", inspection.EmailId, "InstanceID", inspection.AuditID,
                    "AuditPercentage", score(inspection), "EmployeeName", userName(inspection.EmailId), "ScheduleCount", "-1",
                    "LocationID", room == null ? 0 : room.Id, "LocationName", path(room), "ScheduleID", inspection.ScheduleID));
        }
        return list("WasteAuditList", rows);
    }

    /** The current month's schedule of the area (or of a room's area). */
    private Object getScheduleId(String locationId) {
        Location area = up(location(locationId), "Area");
        List<Object> rows = new ArrayList<>();
        for (Schedule schedule : seed.Schedules) {
            if (area != null && schedule.LocationID == area.Id && schedule.MonthOffset == 0) {
                rows.add(row("Data", schedule.ScheduleID));
            }
        }
        return list("Listmessage", rows);
    }

    /** The latest inspection of the location or of any room under it. */
    private Object getLastAudited(String locationId) {
        Location location = location(locationId);
        Inspection last = null;
        for (Inspection inspection : seed.Inspections) {
            for (Location at = location(inspection.LocationID); location != null && at != null; at = location(String.valueOf(at.Parent))) {
                if (at == location) {
                    last = inspection;
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        if (last != null) {
            rows.add(row("LocationID", last.LocationID, "AuditID", last.AuditID, "AuditDate", last.AuditDate,
                    "EmployeeName", userName(last.EmailId)));
        }
        return list("ListWasteLastAudit", rows);
    }

    private Object saveInspection(StubServer.Request r) {
        Inspection inspection = new Inspection();
        inspection.AuditID = newId();
        inspection.ScheduleID = r.param("ScheduleID") == null ? "0" : r.param("ScheduleID");
        inspection.LocationID = r.param("LocationID");
        inspection.EmailId = r.param("EmailId");
        inspection.FacilityCode = r.param("FacilityCode") != null ? r.param("FacilityCode") : facility(location(inspection.LocationID));
        inspection.AuditDate = LocalDate.now().format(DAY);
        seed.Inspections.add(inspection);
        return row("Data", inspection.AuditID);
    }

    private Object postSignature(StubServer.Request r) {
        Inspection inspection = inspection(r.param("AuditID"));
        if (inspection == null) {
            return row("Status", "0", "Data", "");
        }
        inspection.Addinitial = trim(r.param("Addinitial"));
        inspection.CorrectiveAction = trim(r.param("CorrectiveAction"));
        inspection.Acknowledge = trim(r.param("Acknowledge"));
        inspection.ACKSignature = keep(r.files.get("ACKSignature"), "audit" + inspection.AuditID + "_signature");
        return row("Status", "1", "Data", inspection.AuditID);
    }

    private Object postAnswer(StubServer.Request r) {
        Inspection inspection = inspection(r.param("AuditID"));
        if (inspection == null) {
            return row("Status", "0", "Data", "");
        }
        Answer answer = new Answer();
        answer.AnswerID = newId();
        answer.QuestionID = r.param("QuestionID");
        answer.Answer = trim(r.param("Answer"));
        answer.AnswerValue = trim(r.param("AnswerValue"));
        answer.Comments = trim(r.param("Comments"));
        String photo = "audit" + inspection.AuditID + "_q" + answer.QuestionID + "_";
        answer.fileName1 = keep(r.files.get("fileName1"), photo + "1");
        answer.fileName2 = keep(r.files.get("fileName2"), photo + "2");
        inspection.Answers.removeIf(a -> a.QuestionID.equals(answer.QuestionID));
        inspection.Answers.add(answer);
        return row("Status", "1", "Data", answer.AnswerID);
    }

    private List<Object> auditDetails(String id) {
        Inspection inspection = inspection(id);
        List<Object> rows = new ArrayList<>();
        if (inspection == null) {
            return rows;
        }
        String scheduleDate = "";
        for (Schedule schedule : seed.Schedules) {
            if (schedule.ScheduleID.equals(inspection.ScheduleID)) {
                scheduleDate = monthStart(schedule.MonthOffset).format(DAY);
            }
        }
        String name = userName(inspection.EmailId);
        for (Answer answer : inspection.Answers) {
            Question question = question(answer.QuestionID);
            Map<String, Object> row = row("AuditID", inspection.AuditID, "ScheduleID", inspection.ScheduleID,
                    "LocationID", inspection.LocationID, "ScheduleDate", scheduleDate, "AuditDate", inspection.AuditDate,
                    "AuditBy", name, "AuditEmailAddress", inspection.EmailId, "AuditPercentage", score(inspection),
                    "AuditResult", result(inspection), "InstanceID", inspection.AuditID);
            row.putAll(row("Answer", answer.Answer, "AnswerValue", answer.AnswerValue,
                    "BeforePhoto1", answer.fileName1.isEmpty() ? "" : postsUrl + answer.fileName1,
                    "BeforePhoto2", answer.fileName2.isEmpty() ? "" : postsUrl + answer.fileName2,
                    "Comments", answer.Comments, "EmployeeName", name, "staffName", name,
                    "LocationName", path(location(inspection.LocationID)), "QuestionID", answer.QuestionID,
                    "SectionName", question == null ? "" : question.QnSectionName,
                    "SectionID", question == null ? "" : question.QnSection,
                    "Question", question == null ? "" : question.QnName));
            rows.add(row);
        }
        return rows;
    }

    /** The mean of the scored answer values (Pass 100, Fail 0; NA and empty values left out). */
    private String score(Inspection inspection) {
        int sum = 0;
        int count = 0;
        for (Answer answer : inspection.Answers) {
            if (answer.AnswerValue.matches("\\d+") && !answer.AnswerValue.equals("1000")) {
                sum += Integer.parseInt(answer.AnswerValue);
                count++;
            }
        }
        return String.valueOf(count == 0 ? 0 : sum / count);
    }

    private String result(Inspection inspection) {
        for (Answer answer : inspection.Answers) {
            if (answer.AnswerValue.matches("\\d+") && Integer.parseInt(answer.AnswerValue) < 50) {
                return "Fail";
            }
        }
        return "Pass";
    }

    // ---- CRCT

    private Object getCostCentre(String areaId) {
        Location area = location(areaId);
        List<Object> rows = new ArrayList<>();
        if (area != null && area.CostCentre != null) {
            String refNo = null;
            for (CrctRecord record : seed.Crct) {
                if (record.LocID.equals(String.valueOf(area.Id)) && record.Status.equals("Pending")) {
                    refNo = record.RefNo;
                }
            }
            if (refNo == null) {
                refNo = reservedRefNo.computeIfAbsent(String.valueOf(area.Id), k -> newId());
            }
            rows.add(row("ID", Integer.parseInt(refNo), "CostCentre", area.CostCentre, "LocID", String.valueOf(area.Id)));
        }
        return list("ListCostcenterdata", rows);
    }

    private Object getCrctList(String facilityCode, String blockId, String areaId) {
        List<Object> rows = new ArrayList<>();
        for (CrctRecord record : seed.Crct) {
            Location area = location(record.LocID);
            Location block = up(area, "Block");
            if (area != null && facility(area).equals(facilityCode)
                    && (blockId == null || blockId.equals("0") || blockId.equals(String.valueOf(block.Id)))
                    && (areaId == null || areaId.equals("0") || areaId.equals(record.LocID))) {
                rows.add(row("LocID", area.Id, "LocName", path(area), "Status", record.Status,
                        "CostCentrecode", area.CostCentre, "RefNo", record.RefNo));
            }
        }
        return list("ListCRCTdata", rows);
    }

    /** Stores one collected item under the record RefNo (made when new) and marks it Completed. */
    private Object saveCrct(StubServer.Request r) {
        String refNo = trim(r.param("RefNo"));
        if (refNo.isEmpty() || location(r.param("LocationID")) == null) {
            return row("Status", "0", "Data", "");
        }
        CrctRecord record = crctRecord(refNo);
        if (record == null) {
            record = new CrctRecord();
            record.RefNo = refNo;
            record.LocID = trim(r.param("LocationID"));
            seed.Crct.add(record);
            reservedRefNo.values().remove(refNo);
        }
        CrctItem item = new CrctItem();
        item.ItemID = newId();
        item.RefNo = refNo;
        item.LocationID = record.LocID;
        item.WeightCollected = trim(r.param("WeightCollected"));
        item.TagNo = trim(r.param("TagNo"));
        item.FacilityCode = trim(r.param("FacilityCode"));
        item.InspectedBy = trim(r.param("InspectedBy"));
        item.InspectedEmailID = trim(r.param("InspectedEmailID"));
        item.HousekeeperInirial = trim(r.param("HousekeeperInirial"));
        item.UserInitial = trim(r.param("UserInitial"));
        item.Remarks = trim(r.param("Remarks"));
        item.HousekeeperSignature = keep(r.files.get("HousekeeperSignature"), "crct" + item.ItemID + "_housekeeper");
        item.UserSignature = keep(r.files.get("UserSignature"), "crct" + item.ItemID + "_user");
        item.Date = LocalDate.now().format(DAY);
        record.Items.add(item);
        record.Status = "Completed";
        return row("Status", "1", "Data", item.ItemID);
    }

    private Object getCrctDetails(String locationId, String refNo) {
        List<Object> rows = new ArrayList<>();
        CrctRecord record = crctRecord(trim(refNo));
        if (record != null && (locationId == null || locationId.equals("0") || locationId.equals(record.LocID))) {
            Location area = location(record.LocID);
            for (CrctItem item : record.Items) {
                rows.add(row("RefNo", record.RefNo, "LocName", path(area), "TagNo", item.TagNo,
                        "WeightCollected", item.WeightCollected, "CostCentre", area.CostCentre,
                        "InspectedEmailID", item.InspectedEmailID, "HousekeeperInitial", item.HousekeeperInirial,
                        "UserInitial", item.UserInitial,
                        "HousekeeperACKPath", item.HousekeeperSignature.isEmpty() ? "" : postsUrl + item.HousekeeperSignature,
                        "UserACKPath", item.UserSignature.isEmpty() ? "" : postsUrl + item.UserSignature,
                        "Date", item.Date, "Remarks", item.Remarks));
            }
        }
        return list("ListCRCTListDetails", rows);
    }

    // ---- older calls

    /** Counts of the facility's records of the month ("5", "05", "May" or "5/2024"; year defaults to this one). */
    private Object fetchCount(String facilityCode, String monthText) {
        String[] parts = trim(monthText).split("[^A-Za-z0-9]+");
        int month = month(parts[0]);
        int year = year(parts.length > 1 ? parts[1] : null);
        Map<String, Object> reply = row("Status", "1", "Month", String.valueOf(month), "Year", String.valueOf(year));
        String[][] counts = {{"BioWasteCount", "ListBioWasteDisposal"}, {"GWasteCount", "ListFoodandGeneralwaste"},
                {"PatientCount", "ListSaveMonthlypatients"}, {"RecycledCount", "ListRecycleditems"}};
        for (String[] count : counts) {
            int n = 0;
            for (JsonObject record : records(count[1])) {
                if (ofFacility(record, facilityCode) && month(text(record, "Month")) == month && year(text(record, "Year")) == year) {
                    n++;
                }
            }
            reply.put(count[0], String.valueOf(n));
        }
        return reply;
    }

    /** Per bio-waste category, the number of records and their total weight. */
    private Object bioWasteValues() {
        List<Object> rows = new ArrayList<>();
        for (String category : seed.BioWasteCategories) {
            int n = 0;
            double weight = 0;
            for (JsonObject record : records("ListBioWasteDisposal")) {
                if (category.equalsIgnoreCase(text(record, "Category"))) {
                    n++;
                    weight += Double.parseDouble(text(record, "Weight").isEmpty() ? "0" : text(record, "Weight"));
                }
            }
            rows.add(row("Category", category, "Count", String.valueOf(n),
                    "Weight", weight == Math.rint(weight) ? String.valueOf((long) weight) : String.valueOf(weight)));
        }
        return row("Status", "1", "ListBioWasteValue", rows);
    }

    /** Keeps each posted record, with a new ItemID and, when it gives none, this month and year. */
    private Object createRecords(String kind, JsonObject body) {
        JsonElement posted = body == null ? null : body.get(kind);
        if (posted == null || !posted.isJsonArray() || posted.getAsJsonArray().size() == 0) {
            return row("Status", "0", "Message", "No " + kind + " given", "Data", "");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement element : (JsonArray) posted) {
            JsonObject record = element.getAsJsonObject().deepCopy();
            record.addProperty("ItemID", newId());
            if (!record.has("Month")) {
                record.addProperty("Month", String.valueOf(LocalDate.now().getMonthValue()));
            }
            if (!record.has("Year")) {
                record.addProperty("Year", String.valueOf(LocalDate.now().getYear()));
            }
            records(kind).add(record);
            ids.add(record.get("ItemID").getAsString());
        }
        return row("Status", "1", "Message", "Saved successfully", "Data", String.join(",", ids));
    }

    /** The facility's records ("0" or empty search = all) after the paging marker ItemID ("0" = from the start). */
    private Object listRecords(String kind, String facilityCode, String search, String afterItemId) {
        String searchKey = trim(search).equals("0") ? "" : trim(search).toLowerCase(Locale.ROOT);
        long after = trim(afterItemId).matches("\\d+") ? Long.parseLong(trim(afterItemId)) : 0;
        List<Object> rows = new ArrayList<>();
        for (JsonObject record : records(kind)) {
            if (ofFacility(record, facilityCode) && Long.parseLong(text(record, "ItemID")) > after
                    && matches(record, searchKey)) {
                rows.add(record);
            }
        }
        return row("Status", "1", kind, rows);
    }

    private Object recordDetails(String kind, String itemId) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject record : records(kind)) {
            if (text(record, "ItemID").equals(trim(itemId))) {
                rows.add(record);
            }
        }
        return row("Status", rows.isEmpty() ? "0" : "1", kind, rows);
    }

    // ---- helpers

    private List<JsonObject> records(String kind) {
        return seed.Records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static boolean matches(JsonObject record, String searchKey) {
        for (Map.Entry<String, JsonElement> value : record.entrySet()) {
            if (value.getValue().isJsonPrimitive() && value.getValue().getAsString().toLowerCase(Locale.ROOT).contains(searchKey)) {
                return true;
            }
        }
        return false;
    }

    private static boolean ofFacility(JsonObject record, String facilityCode) {
        return !record.has("FacilityCode") || text(record, "FacilityCode").equals(facilityCode);
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores an uploaded file as name + its extension and gives the name it is served under, or "" for none. */
    private String keep(StubServer.Part part, String name) {
        if (part == null) {
            return "";
        }
        String fileName = part.fileName == null ? "" : part.fileName;
        String file = name + (fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
        uploads.put(file, part.bytes);
        return file;
    }

    private Location location(String id) {
        for (Location location : seed.Locations) {
            if (String.valueOf(location.Id).equals(trim(id))) {
                return location;
            }
        }
        return null;
    }

    /** The location itself or its ancestor of that kind. */
    private Location up(Location location, String kind) {
        while (location != null && !location.Kind.equals(kind)) {
            location = location(String.valueOf(location.Parent));
        }
        return location;
    }

    private String facility(Location location) {
        Location block = up(location, "Block");
        return block == null ? "" : block.FacilityCode;
    }

    /** "Block A-Level 1-Ward 1A-Room 101", as WasteAuditLocation joins the names. */
    private String path(Location location) {
        if (location == null) {
            return "";
        }
        Location parent = location.Parent == null ? null : location(String.valueOf(location.Parent));
        return parent == null ? location.Name : path(parent) + "-" + location.Name;
    }

    private boolean knownFacility(String facilityCode) {
        for (User user : seed.Users) {
            if (user.FacilityCode.equals(facilityCode)) {
                return true;
            }
        }
        return false;
    }

    private String userName(String email) {
        for (User user : seed.Users) {
            if (user.EmailID.equalsIgnoreCase(trim(email))) {
                return user.UserName;
            }
        }
        return trim(email);
    }

    private Inspection inspection(String auditId) {
        for (Inspection inspection : seed.Inspections) {
            if (inspection.AuditID.equals(trim(auditId))) {
                return inspection;
            }
        }
        return null;
    }

    private Question question(String id) {
        for (Question question : seed.Questions) {
            if (question.QnID.equals(id)) {
                return question;
            }
        }
        return null;
    }

    private CrctRecord crctRecord(String refNo) {
        for (CrctRecord record : seed.Crct) {
            if (record.RefNo.equals(refNo)) {
                return record;
            }
        }
        return null;
    }

    private static LocalDate monthStart(Integer monthOffset) {
        return LocalDate.now().withDayOfMonth(1).plusMonths(monthOffset == null ? 0 : monthOffset);
    }

    /** 1 to 12 from "3", "03", "March" or "Mar"; 0 when it is none of these. */
    static int month(String text) {
        String month = trim(text);
        if (month.matches("\\d{1,2}")) {
            return Integer.parseInt(month);
        }
        String[] names = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        for (int i = 0; i < 12; i++) {
            if (month.length() >= 3 && names[i].toLowerCase(Locale.ROOT).startsWith(month.toLowerCase(Locale.ROOT))) {
                return i + 1;
            }
        }
        return 0;
    }

    static int year(String text) {
        return trim(text).matches("\\d{4}") ? Integer.parseInt(trim(text)) : LocalDate.now().getYear();
    }

    static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /** Lower case without spaces: the audit list shows names without their spaces, so search ignores them. */
    private static String squash(String text) {
        return trim(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    static Map<String, Object> list(String key, List<?> rows) {
        return row(key, rows);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
