package standin;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/** A call of the stand-in that needs a signed-in member; without one it answers a refusal. */
abstract class Call implements StandInServer.Endpoint {
	abstract Object answer(Req req, Account me) throws Exception;

	public Object answer(Req req) throws Exception {
		Account me = req.user();
		return me == null ? StandInServer.fail("请先登录") : answer(req, me);
	}
}
