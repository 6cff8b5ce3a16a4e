package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/**
 * The stand-in's points, levels and tasks: the tasks each member has done or starred, and the
 * points a done task earns (its score goes to the member's score, its experience to their
 * experience). The level table and the task catalogue come from profile.json.
 */
public class Profile {
	private final JSONArray levels;
	/** The task categories, each with its tasks. */
	public final JSONArray categories;
	/** Ids of the tasks each uid has done, and has starred. */
	private final Map<Integer, Set<Integer>> done = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Set<Integer>> starred = new HashMap<Integer, Set<Integer>>();

	Profile(StandInServer server) throws Exception {
		JSONObject data = new JSONObject(new Scanner(Profile.class.getResourceAsStream("profile.json"), "UTF-8")
				.useDelimiter("\\A").next());
		levels = data.getJSONArray("levels");
		categories = data.getJSONArray("categories");
		server.on("User", "user_score", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				int experience = 0;
				for (Integer id : set(done, me.uid)) {
					experience += task(id).getInt("experience");
				}
				JSONObject credit = new JSONObject().put("experience", new JSONObject().put("value", experience))
						.put("score", new JSONObject().put("value", me.score));
				return new JSONObject().put("credit", new JSONObject().put("credit", credit)).put("list", levels);
			}
		});
		server.on("Task", "category_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray answer = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					JSONObject category = categories.getJSONObject(i);
					JSONArray tasks = category.getJSONArray("tasks");
					int over = 0;
					for (int j = 0; j < tasks.length(); j++) {
						over += set(done, me.uid).contains(tasks.getJSONObject(j).getInt("id")) ? 1 : 0;
					}
					answer.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
							.put("count", over + "/" + tasks.length()));
				}
				return answer;
			}
		});
		server.on("Task", "task_list", new Call() {
			public Object answer(Req req, Account me) throws Exception {
				JSONArray answer = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					JSONArray tasks = categories.getJSONObject(i).getJSONArray("tasks");
					for (int j = 0; categories.getJSONObject(i).getInt("id") == req.getInt("cate_id", 0)
							&& j < tasks.length(); j++) {
						JSONObject task = new JSONObject(tasks.getJSONObject(j).toString());
						answer.put(task.put("is_over", set(done, me.uid).contains(task.getInt("id")) ? 1 : 0)
								.put("is_star", set(starred, me.uid).contains(task.getInt("id")) ? 1 : 0));
					}
				}
				return answer;
			}
		});
		server.on("Task", "do_task", new Mark(done, true));
		server.on("Task", "undo_task", new Mark(done, false));
		server.on("Task", "star_task", new Mark(starred, true));
		server.on("Task", "unstar_task", new Mark(starred, false));
	}

	/** The task of the catalogue with this id, or null. */
	private JSONObject task(int id) throws Exception {
		for (int i = 0; i < categories.length(); i++) {
			JSONArray tasks = categories.getJSONObject(i).getJSONArray("tasks");
			for (int j = 0; j < tasks.length(); j++) {
				if (tasks.getJSONObject(j).getInt("id") == id) {
					return tasks.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static Set<Integer> set(Map<Integer, Set<Integer>> sets, int uid) {
		if (!sets.containsKey(uid)) {
			sets.put(uid, new LinkedHashSet<Integer>());
		}
		return sets.get(uid);
	}

	/** Adds the task to (or takes it from) the member's set; a done task earns its score. */
	private class Mark implements Call {
		private final Map<Integer, Set<Integer>> sets;
		private final boolean add;

		Mark(Map<Integer, Set<Integer>> sets, boolean add) {
			this.sets = sets;
			this.add = add;
		}

		public Object answer(Req req, Account me) throws Exception {
			JSONObject task = task(req.getInt("task_id", 0));
			if (task == null) {
				return StandInServer.fail("任务不存在");
			}
			Set<Integer> set = set(sets, me.uid);
			if (add ? !set.add(task.getInt("id")) : !set.remove(task.getInt("id"))) {
				return StandInServer.fail("操作失败");
			}
			me.score += sets == done ? (add ? 1 : -1) * task.getInt("score") : 0;
			return StandInServer.ok("操作成功");
		}
	}
}
