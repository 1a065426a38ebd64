// Backend stand-in: the app's server can't be had here, so this small HTTP server on 127.0.0.1
// answers every endpoint the app calls, from state kept in memory and seeded by seed.json beside
// it. It checks the apikey, the user and the session's app key, and does the real work: logins,
// bids, wallet debits and credits, histories, password changes and account deletion.
package com.pelrovo.hotspotapps.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

object Backend {
    private class Refused(message: String) : Exception(message)

    private val dir = File("stubs/backend")
    private val seed = File(dir, "seed.json").readText()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"
    lateinit var db: JsonObject
    private var nextId = 1000

    init {
        reset()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = if (path == "/banner.png") File(dir, "banner.png").readBytes()
            else answer(path.substringAfterLast('/'), JsonParser().parse(exchange.requestBody.reader().readText()).asJsonObject).toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @Synchronized fun reset() {
        db = JsonParser().parse(seed).asJsonObject
    }

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun list(key: String) = db.getAsJsonArray(key).map { it.asJsonObject }
    private fun zero(value: JsonElement) = JsonObject().apply { add("0", value) }
    private fun newest(key: String, user: JsonObject, kind: String) =
        JsonArray().apply { list(key).filter { it.str("userid") == user.str("userid") && it.str("kind") == kind }.reversed().forEach(::add) }

    @Synchronized fun answer(endpoint: String, req: JsonObject): JsonObject {
        val out = JsonObject()
        try {
            if (req.str("apikey") != db.str("apikey")) throw Refused("Invalid API key")
            out.addProperty("status", "success")
            out.addProperty("message", "Success")
            if (endpoint == "user-login") {
                val user = list("users").firstOrNull { it.str("mobile") == req.str("mobile") && it.str("password") == req.str("password") }
                    ?: throw Refused("Invalid mobile number or password")
                user.addProperty("appkey", UUID.randomUUID().toString())
                val data = JsonObject()
                for (key in listOf("userid", "appkey", "mid")) data.addProperty(key, user.str(key))
                data.addProperty("whatsapp", setting().str("whatsapp"))
                out.add("data", data)
                return out
            }
            val user = list("users").firstOrNull { it.str("userid") == req.str("userid") } ?: throw Refused("User not found")
            if (req.has("appkey") && req.str("appkey") != user.str("appkey")) throw Refused("Session expired, please login again")
            when (endpoint) {
                "market-getgames" -> out.add("data", db["markets"])
                "starline-getgames" -> out.add("data", db["starline"])
                "gali-desawar-getgames" -> out.add("data", db["gali"])
                "starline-detail" -> {
                    out.add("rates", db["starline_rates"])
                    out.add("chart_url", db["starline_chart"])
                }
                "gali-desawar-detail" -> out.add("rates", db["gali_rates"])
                "user-checkaccount" -> out.add("data", zero(profile(user)).apply { add("appsetting", zero(setting())) })
                "profile-get-list" -> out.add("data", zero(profile(user)))
                "contact-get-list" -> out.add("data", zero(db["contact"]))
                "dashboard-getbannertext" -> out.add("data", zero(JsonObject().apply { add("title", db["banner_title"]) }))
                "market-getbanners" -> {
                    out.add("data", JsonArray().apply {
                        list("banners").forEach { add(it.deepCopy().apply { addProperty("banner", url + str("banner")) }) }
                    })
                    out.add("display_time", db["display_time"])
                }
                "market-gettodayallwinners" -> out.add("data", db["winners"])
                "user-get-notice" -> out.add("data", db["notices"])
                "payment-getofflinemessage" -> out.add("data",
                    if (db.str("offline_content").isEmpty()) JsonObject() else zero(JsonObject().apply { add("content", db["offline_content"]) }))
                "user-wallet-getdata" -> {
                    out.add("data", newest("transactions", user, "wallet"))
                    out.addProperty("wallet_balance", user.str("walletbalance"))
                }
                "market-submitbid-mutiple" -> bid(user, req, "market", "markets", out)
                "starline-submitbid-multiple" -> bid(user, req, "starline", "starline", out)
                "market-getbids" -> out.add("data", newest("bids", user, "market"))
                "starline-getbids" -> out.add("data", newest("bids", user, "starline"))
                "market-getwins" -> out.add("data", newest("wins", user, "market"))
                "starline-getwins" -> out.add("data", newest("wins", user, "starline"))
                "user-wallet-withdraw" -> {
                    val amount = points(req.str("amount"))
                    debit(user, amount, "Withdrawal")
                    out.addProperty("message", "Withdrawal of $amount points placed")
                    out.addProperty("wallet_balance", user.str("walletbalance"))
                }
                "user-wallet-addpoint" -> {
                    if (req.str("trxn_status") != "success") throw Refused("Payment failed, wallet not credited")
                    val amount = points(req.str("amount"))
                    user.addProperty("walletbalance", user["walletbalance"].asInt + amount)
                    record(user, "transactions", "wallet", "Deposit by UPI ${req.str("trxn_id")}", amount)
                    out.addProperty("message", "$amount points added to your wallet")
                    out.addProperty("wallet_balance", user.str("walletbalance"))
                }
                "user-deleteacc" -> {
                    db.getAsJsonArray("users").remove(user)
                    out.addProperty("message", "Account deleted")
                }
                "user-changepass" -> {
                    if (req.str("oldpass") != user.str("password")) throw Refused("Old password is wrong")
                    if (req.str("newpass").isEmpty()) throw Refused("Enter a new password")
                    user.addProperty("password", req.str("newpass"))
                    out.addProperty("message", "Password changed")
                }
                else -> throw Refused("Unknown endpoint $endpoint")
            }
        } catch (e: Refused) {
            out.addProperty("status", "failure")
            out.addProperty("message", e.message)
        }
        return out
    }

    private fun setting() = db.getAsJsonObject("appsetting")

    private fun profile(user: JsonObject) = user.deepCopy().apply {
        remove("password")
        remove("appkey")
    }

    private fun points(text: String) = text.toIntOrNull()?.takeIf { it > 0 } ?: throw Refused("Enter valid points")

    private fun debit(user: JsonObject, amount: Int, message: String) {
        val balance = user["walletbalance"].asInt
        if (amount > balance) throw Refused("Insufficient wallet balance")
        user.addProperty("walletbalance", balance - amount)
        record(user, "transactions", "wallet", message, -amount)
    }

    private fun bid(user: JsonObject, req: JsonObject, kind: String, games: String, out: JsonObject) {
        val game = list(games).firstOrNull { it.str("gameid") == req.str("gameid") } ?: throw Refused("Game not found")
        val session = req.str("session")
        if (kind == "market" && session !in listOf("Open", "Close")) throw Refused("Choose a session")
        if (session == "Open" && game.str("open_result_status") == "1") throw Refused("Open session is closed")
        val bids = req.getAsJsonArray("bids")?.map { it.asJsonObject }.orEmpty()
        if (bids.isEmpty() || bids.any { it.str("digit").toIntOrNull() == null }) throw Refused("Enter a valid digit")
        val total = bids.sumOf { points(it.str("points")) }
        debit(user, total, "Bid on ${game.str("name")}")
        for (b in bids) {
            record(user, "bids", kind, listOf(game.str("name"), session, "- " + b.str("digit")).filter { it.isNotEmpty() }.joinToString(" "), points(b.str("points")))
        }
        out.addProperty("message", "Bid placed successfully")
        out.addProperty("wallet_balance", user.str("walletbalance"))
    }

    private fun record(user: JsonObject, key: String, kind: String, text: String, amount: Int) {
        val now = LocalDateTime.now()
        val date = now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))
        val time = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
        val id = (nextId++).toString()
        val entry = JsonObject()
        entry.addProperty("userid", user.str("userid"))
        entry.addProperty("kind", kind)
        if (key == "bids") {
            for ((k, v) in listOf("bid_id" to id, "bid_text" to text, "bid_amount" to "$amount", "bid_refid" to "B$id",
                    "bid_date" to date, "bid_time" to time, "bid_datetime" to "$date $time")) entry.addProperty(k, v)
        } else {
            for ((k, v) in listOf("trxn_id" to id, "message" to text, "amount" to "$amount", "datetime" to "$date $time")) entry.addProperty(k, v)
        }
        db.getAsJsonArray(key).add(entry)
    }
}
