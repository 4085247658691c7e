/*
 * Resolves the data-binding lookups for the app's ten data-bound layouts. getDataBinder turns a
 * layout id and its inflated root view into the generated binding by calling that binding class's
 * static bind. getLayoutId turns a root view's tag string into the layout id, and
 * convertBrIdToString turns a BR id into its property name. Each lookup has its own miss result:
 * null for an unknown layout id, 0 for a null or unknown tag, and null for an out-of-range BR id.
 * The three share no state; the BR names sit in a nested holder class whose array index is the id.
 */
package android.databinding;

/**
 * Maps the app's data-bound layouts to their binding classes, root tags to layout ids, and BR ids
 * to property names, for DataBindingUtil and ViewDataBinding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Matches layoutId against each layout's R id and passes view and bindingComponent to that
     * layout's binding bind method. Adding a data-bound layout means adding a case here and a
     * matching tag case in getLayoutId, or the two lookups disagree.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
            case com.us.todo.R.layout.activity_account:
                return com.us.todo.databinding.ActivityAccountBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_invite:
                return com.us.todo.databinding.ActivityInviteBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_main:
                return com.us.todo.databinding.ActivityMainBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_new_task:
                return com.us.todo.databinding.ActivityNewTaskBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_task:
                return com.us.todo.databinding.ActivityTaskBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_task_group:
                return com.us.todo.databinding.ActivityTaskGroupBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.activity_tasks:
                return com.us.todo.databinding.ActivityTasksBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.row_task:
                return com.us.todo.databinding.RowTaskBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.row_task_group:
                return com.us.todo.databinding.RowTaskGroupBinding.bind(view, bindingComponent);
            case com.us.todo.R.layout.row_task_group_member:
                return com.us.todo.databinding.RowTaskGroupMemberBinding.bind(view, bindingComponent);
        }
        // Reached for any layout id that no case matches.
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No layout has a merge root, so none binds several root views.
        return null;
    }

    /**
     * Maps a root view's tag of the form "layout/<name>_0" to that layout's R id, or returns 0 for
     * a null tag or any tag not listed.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on the hash narrows each tag to one candidate with an int comparison; each
        // case label is the String.hashCode of the tag that case then checks.
        final int code = tag.hashCode();
        switch(code) {
            case -454842253: {
                // The equals check is needed because different strings can share a hash code; on
                // such a collision the case breaks out and the method falls through to return 0.
                if(tag.equals("layout/activity_account_0")) {
                    return com.us.todo.R.layout.activity_account;
                }
                break;
            }
            case -155606011: {
                if(tag.equals("layout/activity_invite_0")) {
                    return com.us.todo.R.layout.activity_invite;
                }
                break;
            }
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return com.us.todo.R.layout.activity_main;
                }
                break;
            }
            case 345801792: {
                if(tag.equals("layout/activity_new_task_0")) {
                    return com.us.todo.R.layout.activity_new_task;
                }
                break;
            }
            case 624452161: {
                if(tag.equals("layout/activity_task_0")) {
                    return com.us.todo.R.layout.activity_task;
                }
                break;
            }
            case 313405377: {
                if(tag.equals("layout/activity_task_group_0")) {
                    return com.us.todo.R.layout.activity_task_group;
                }
                break;
            }
            case -2116798764: {
                if(tag.equals("layout/activity_tasks_0")) {
                    return com.us.todo.R.layout.activity_tasks;
                }
                break;
            }
            case -2061015552: {
                if(tag.equals("layout/row_task_0")) {
                    return com.us.todo.R.layout.row_task;
                }
                break;
            }
            case -1378539456: {
                if(tag.equals("layout/row_task_group_0")) {
                    return com.us.todo.R.layout.row_task_group;
                }
                break;
            }
            case -1897202245: {
                if(tag.equals("layout/row_task_group_member_0")) {
                    return com.us.todo.R.layout.row_task_group_member;
                }
                break;
            }
        }
        // Reached for an unlisted tag, or for a hash match whose string differs.
        return 0;
    }

    /**
     * Returns the name stored at index id, so 0 gives "_all" and 1 gives "accountId"; any id below
     * 0, or at or past the array length, gives null instead of throwing.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Property names indexed by their com.us.todo.BR ids.
     */
    private static class InnerBrLookup {
        /**
         * Position matters: entry i must be the name whose BR id is i, so inserting a name shifts
         * every later id. As a static nested class, the array is built on the first access to
         * sKeys.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"accountId"
            ,"assignedId"
            ,"assignedViewModel"
            ,"baseUtcOffset"
            ,"complete"
            ,"controller"
            ,"date"
            ,"dateCreated"
            ,"dateCreatedString"
            ,"dateImageFileCreated"
            ,"dateJoined"
            ,"dateStateUpdated"
            ,"dateUpdated"
            ,"dateUpdatedString"
            ,"day"
            ,"day2"
            ,"email"
            ,"endDate"
            ,"endTime"
            ,"fileName"
            ,"groupId"
            ,"image"
            ,"imageFileName"
            ,"isComplete"
            ,"isCompleteString"
            ,"isFridayEnabled"
            ,"isMondayEnabled"
            ,"isSaturdayEnabled"
            ,"isSaved"
            ,"isSundayEnabled"
            ,"isThursdayEnabled"
            ,"isTuesdayEnabled"
            ,"isUnsubscribed"
            ,"isVerified"
            ,"isWednesdayEnabled"
            ,"listViewModels"
            ,"name"
            ,"ownerId"
            ,"ownerViewModel"
            ,"password"
            ,"schedule"
            ,"scheduleString"
            ,"sortOrder"
            ,"sortOrderEx"
            ,"soundTheme"
            ,"startDate"
            ,"state"
            ,"taskSize"
            ,"text"
            ,"time"
            ,"type"
            ,"userName"
            ,"verificationCode"
            ,"view"
            ,"vm"
        };
    }
}
