/*
 * Writes each model object with serializeOut, reads it into a fresh instance with serializeIn, and
 * compares every field by reflection. A field that is written but never read, or read out of
 * order, fails the comparison. roundTrip appends a marker to catch readers that consume too few or
 * too many bytes. assertDeepEquals walks nested objects, maps, lists and arrays and names the path
 * of the first mismatch. The last test checks the enums' integer codes both ways.
 */
package com.us.todo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.us.cloudserver.ISerializable;
import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each model class's serializeOut read back by its serializeIn, and the enums' wire codes.
 */
public class ModelSerializationTest {
    /**
     * Written after the object and read back last.
     */
    private static final int END = 0x7E57AB1E;
    /**
     * The second instant has a nonzero millisecond part, so a date that loses milliseconds in
     * transit fails.
     */
    private static final Date D1 = new Date(1715331600000L);
    private static final Date D2 = new Date(1715418000123L);

    /**
     * Writes out, reads into in, and checks that the reader stopped exactly where the writer did.
     */
    static <T extends ISerializable> T roundTrip(ISerializable out, T in) throws Exception {
        BinaryWriter bw = new BinaryWriter();
        out.serializeOut(bw);
        bw.write(END);
        BinaryReader br = new BinaryReader(bw.toByteArray());
        in.serializeIn(br);
        // If serializeIn reads fewer bytes, this reads object data instead; if it reads more, the
        // marker is already consumed. Either way the check fails.
        assertEquals("reader out of step with writer", END, br.readInt32());
        return in;
    }

    /**
     * Every field the app's classes declare matches, through nested objects, maps and arrays.
     */
    static void assertDeepEquals(String path, Object e, Object a) throws Exception {
        if (e instanceof List) {
            // Lists become arrays, so they are compared element by element in the array branch; a
            // must then also be a List.
            e = ((List<?>) e).toArray();
            a = ((List<?>) a).toArray();
        }
        if (e instanceof Map) {
            Map<?, ?> em = (Map<?, ?>) e, am = (Map<?, ?>) a;
            // Key sets must match before values are compared per key, with the key in the path,
            // e.g. "schema.tasks[21]".
            assertEquals(path + " keys", em.keySet(), am.keySet());
            for (Object k : em.keySet())
                assertDeepEquals(path + "[" + k + "]", em.get(k), am.get(k));
        } else if (e instanceof Object[]) {
            assertEquals(path + " length", ((Object[]) e).length, ((Object[]) a).length);
            for (int i = 0; i < ((Object[]) e).length; i++)
                assertDeepEquals(path + "[" + i + "]", ((Object[]) e)[i], ((Object[]) a)[i]);
        } else if (e instanceof ISerializable) {
            assertNotNull(path, a);
            // Climbs the class chain only while names start with "com.us.", so platform
            // superclasses are not compared. Static fields are skipped because they belong to the
            // class.
            for (Class<?> c = e.getClass(); c.getName().startsWith("com.us."); c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        assertDeepEquals(path + "." + f.getName(), f.get(e), f.get(a));
                    }
        } else if (e instanceof byte[]) {
            assertArrayEquals(path, (byte[]) e, (byte[]) a);
        } else {
            // Dates, strings, enums, boxed numbers and null are compared with equals.
            assertEquals(path, e, a);
        }
    }

    static TodoAccount account(int id) {
        Account a = new Account(id, "ann", "pw", (short) -330, "ann.png", null, "code", true, false, D1, D2, true, true);
        a.setDateImageFileCreated(D2);
        TodoAccount t = new TodoAccount(a, "Birds");
        t.SoundDetails.put(SoundTypes.NewItem, new SoundDetail(3, id, SoundTypes.NewItem, "ding.wav"));
        t.SoundDetails.put(SoundTypes.ItemDeleted, new SoundDetail(0, id, SoundTypes.ItemDeleted, "ItemDeleted.wav"));
        for (SoundDetail sd : t.SoundDetails.values())
            sd.DateFileCreated = D1;
        return t;
    }

    static Schedule fullSchedule() {
        return new Schedule(9, ScheduleTypes.Monthly, D1, 32400000L, 36000000L, (byte) 5, DayOfMonth.LAST_DAY_OF_MONTH, D1, D2);
    }

    static Task task(int id, Schedule schedule) {
        // The id also fills the two short fields, positive and negated, so tasks with different
        // ids differ in several fields.
        Task t = new Task(id, 7, 8, 3, TaskStates.InProgress, "Task " + id, (short) id, (short) -id, D1, D2, D1);
        t.groupName = "Home";
        t.schedule = schedule;
        return t;
    }

    @Test
    public void accountsRoundTripWithSounds() throws Exception {
        TodoAccount account = account(7);
        // Copies only the Account part, so the base class round-trips on its own before the
        // subclass with its sounds.
        Account plain = new Account(account);
        assertDeepEquals("account", plain, roundTrip(plain, new Account()));
        assertDeepEquals("todoAccount", account, roundTrip(account, new TodoAccount()));

        // serializeOut writes the fallback file name of a sound that has none.
        SoundDetail sd = new SoundDetail(0, 7, SoundTypes.Offline, null);
        sd.DateFileCreated = D2;
        assertEquals("Offline.wav", roundTrip(sd, new SoundDetail()).getFileName());
    }

    @Test
    public void schedulesRoundTripSetAndNullOptionalFields() throws Exception {
        // Null date, times and range with zero days; absent optional fields must read back as
        // null.
        Schedule empty = new Schedule(4, ScheduleTypes.Once, null, null, null, (byte) 0, (byte) 0, null, null);
        for (Schedule s : new Schedule[]{fullSchedule(), empty})
            assertDeepEquals("schedule", s, roundTrip(s, new Schedule()));
    }

    @Test
    public void groupSchemaAndSchemaRoundTripEveryRecord() throws Exception {
        GroupSchema gs = new GroupSchema();
        gs.group = new TaskGroup(3, 7, "Home", D1, D2);
        gs.members.put(7, new TaskGroupMember(7, D1));
        gs.members.put(8, new TaskGroupMember(8));
        gs.tasks = new Task[]{task(20, null), task(21, fullSchedule())};
        gs.reaccuringTaskStates.add(new ReaccuringTaskState(11, 21, 8, TaskStates.Complete, D2));
        assertDeepEquals("groupSchema", gs, roundTrip(gs, new GroupSchema()));

        Schema schema = new Schema();
        schema.accounts.put(7, account(7));
        schema.groups.put(3, gs.group);
        // Keyed by the group's id, holding the same member map the group schema used.
        schema.members.put(3, gs.members);
        for (Task t : gs.tasks)
            schema.tasks.put(t.id, t);
        schema.reaccuringTaskStates.put(11, gs.reaccuringTaskStates.get(0));
        assertDeepEquals("schema", schema, roundTrip(schema, new Schema()));
    }

    @Test
    public void lookupsAndFileContentsRoundTrip() throws Exception {
        ISerializable[] values = {new TaskState(2, "Assigned"), new ScheduleType(3, "Weekly"), new FileContents(), new FileContents()};
        ((FileContents) values[3]).FileName = "a.png";
        ((FileContents) values[3]).Bytes = new byte[]{1, 0, -1};
        for (ISerializable v : values)
            assertDeepEquals(v.getClass().getSimpleName(), v, roundTrip(v, v.getClass().newInstance()));
    }

    /**
     * The codes happen to follow the declaration order; any other number reads as None.
     */
    @Test
    public void enumWireCodesMapBothWaysAndUnknownCodesReadNone() {
        for (TaskStates s : TaskStates.values()) {
            assertEquals(s.ordinal(), TaskStates.fromType(s));
            assertEquals(s, TaskStates.fromInteger(s.ordinal()));
        }
        for (ScheduleTypes s : ScheduleTypes.values()) {
            assertEquals(s.ordinal(), ScheduleTypes.fromType(s));
            assertEquals(s, ScheduleTypes.fromInteger(s.ordinal()));
        }
        for (SoundTypes s : SoundTypes.values()) {
            assertEquals(s.ordinal(), SoundTypes.fromType(s));
            assertEquals(s, SoundTypes.fromInteger(s.ordinal()));
        }
        for (int unknown : new int[]{-1, 9, 127}) {
            assertEquals(TaskStates.None, TaskStates.fromInteger(unknown));
            assertEquals(ScheduleTypes.None, ScheduleTypes.fromInteger(unknown));
            assertEquals(SoundTypes.None, SoundTypes.fromInteger(unknown));
        }
        assertEquals(TaskStates.None, TaskStates.fromInteger(5));
        assertEquals(ScheduleTypes.None, ScheduleTypes.fromInteger(6));
    }
}
