package standin;

import standin.Accounts.Account;
import standin.StandInServer.Req;

/** A call of the stand-in that needs a signed-in member; without one it answers a refusal. */
interface Call extends StandInServer.Endpoint {
	Object answer(Req req, Account me) throws Exception;

	default Object answer(Req req) throws Exception {
		Account me = req.user();
		return me == null ? StandInServer.fail("请先登录") : answer(req, me);
	}
}
