// Stand-in for the school's server, which is not available here: a small HTTP server on 127.0.0.1
// (port: system property school.port, 0 = any free one) doing the real work of viewcomplaints,
// addcomplaint, feeconfirm, ApiEndPoint.FEE_UPI and paymentresponse, and serving complaint
// attachments from stubs/server/files over GET. Students, their tokens and complaints are seeded from
// stubs/server/school.json; new complaints and issued payments live in memory until it stops.
package school.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rentatec.kadamburstudent.data.network.ApiEndPoint
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * dir is resolved against the working directory and must hold school.json and a files folder.
 */
class SchoolServer(private val dir: File = File("stubs/server")) {
    /**
     * The seed is read once, at construction. The students objects are changed in place later, so
     * added complaints last only as long as this instance.
     */
    private val data = JsonParser.parseString(File(dir, "school.json").readText()).asJsonObject
    private val students = data.getAsJsonObject("students")
    private val key = data.get("key").asString
    private val salt = data.get("salt").asString
    /**
     * Binds only the loopback address. Port 0 takes any free port, and a backlog of 0 uses the
     * system default.
     */
    private val http = HttpServer.create(
        InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("school.port", 0)), 0
    )

    /** Issued txnid to the posted fees, their total and the reported results. */
    val payments = LinkedHashMap<String, Payment>()

    class Payment(val fees: Map<String, String>, val amount: String, val results: MutableList<Map<String, String>>)

    /**
     * The address is bound at create, so the real port is known even when 0 was asked for. The
     * trailing slash lets paths be appended directly.
     */
    val baseUrl get() = "http://${http.address.hostString}:${http.address.port}/"

    /** The token that a login of this student would have stored. */
    fun tokenOf(studentId: String): String = students.getAsJsonObject(studentId).get("token").asString

    /**
     * One handler serves every path. The finally block closes the exchange even when answer
     * throws.
     */
    fun start() = apply {
        http.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (exchange.requestMethod == "GET") {
            val file = File(dir, path)
            // Only existing files under files/ are served; every other GET gets a 404.
            if (path.startsWith("files/") && file.isFile) send(exchange, 200, file.readBytes(), "application/octet-stream")
            else send(exchange, 404, "Not found".toByteArray(), "text/plain")
            return
        }
        // The body is split on '&' and each pair at its first '='. A pair without '=' gets "" from
        // the appended element. "student_id=101&complaint=Fan+broken" gives {student_id=101,
        // complaint=Fan broken}. When a name repeats, the last value wins.
        val form = exchange.requestBody.reader().readText().split("&").filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split("=", limit = 2) + "").map { part -> URLDecoder.decode(part, "UTF-8") }
            name to value
        }
        val studentId = form["student_id"].orEmpty()
        // A student counts only when student_id is known and the Authorization header equals
        // "Bearer " plus that student's token. This is checked before the path, so a bad login
        // gets refusal JSON with login=false even for unknown paths.
        val student = students.getAsJsonObject(studentId)
            ?.takeIf { exchange.requestHeaders.getFirst("Authorization") == "Bearer " + it.get("token").asString }
        val result: Map<String, Any?> = when {
            student == null -> refuse(login = false, "Your session has expired. Please log in again.")
            path == "viewcomplaints" -> accept("complaints" to complaintsWithUrls(student))
            path == "addcomplaint" -> addComplaint(student, form["complaint"].orEmpty())
            path == "feeconfirm" -> feeConfirm(student, form)
            // Answers the SHA-512 of the posted string with the salt appended.
            path == ApiEndPoint.FEE_UPI -> accept("hash" to sha512(form["string"].orEmpty() + salt))
            path == "paymentresponse" -> paymentResponse(form)
            else -> return send(exchange, 404, "Not found".toByteArray(), "text/plain")
        }
        send(exchange, 200, Gson().toJson(result).toByteArray(), "application/json; charset=utf-8")
    }

    /**
     * The given fields are added after the defaults, so they override any key of the same name.
     */
    private fun accept(vararg fields: Pair<String, Any?>) =
        mapOf("login" to true, "success" to true, "error" to "") + fields

    private fun refuse(login: Boolean, error: String) =
        mapOf("login" to login, "success" to false, "error" to error, "message" to "")

    private fun complaintsWithUrls(student: JsonObject): JsonArray {
        // Works on a deep copy so the seed keeps relative paths. Without it, every call would
        // prefix baseUrl once more. Every complaint needs a files array.
        val complaints = student.getAsJsonArray("complaints").deepCopy()
        for (complaint in complaints) for (file in complaint.asJsonObject.getAsJsonArray("files")) {
            val entry = file.asJsonObject
            entry.addProperty("path", baseUrl + entry.get("path").asString)
        }
        return complaints
    }

    private fun addComplaint(student: JsonObject, text: String): Map<String, Any?> {
        if (text.isBlank()) return refuse(login = true, "Please enter your complaint")
        student.getAsJsonArray("complaints").add(JsonObject().apply {
            // Dates are stored as two-digit day, two-digit month and four-digit year, separated by
            // dashes.
            addProperty("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
            addProperty("batch", student.get("batch").asString)
            addProperty("complaint", text.trim())
            addProperty("status", "Pending")
            addProperty("remark", "")
            add("files", JsonArray())
        })
        return accept("message" to "Complaint registered successfully")
    }

    /** Sums the posted FeeCollection[id][amount] entries, each with its feeheadgroup_id, into a new payment. */
    private fun feeConfirm(student: JsonObject, form: Map<String, String>): Map<String, Any?> {
        // Collects each id from keys shaped FeeCollection[id][amount] and maps that entry's
        // feeheadgroup_id to its amount. FeeCollection[0][amount]=1500 and
        // FeeCollection[0][feeheadgroup_id]=7 give {"7": "1500"}. Two entries with the same group
        // id collapse into one, and the last one wins.
        val fees = form.keys.mapNotNull { Regex("""FeeCollection\[(.+)]\[amount]""").matchEntire(it)?.groupValues?.get(1) }
            .associate { id -> form["FeeCollection[$id][feeheadgroup_id]"].orEmpty() to form.getValue("FeeCollection[$id][amount]") }
        val amounts = fees.values.map { it.toBigDecimalOrNull() }
        // The payment is refused if there are no fees, if any amount is not a number or is zero or
        // below, or if any group id is missing.
        if (fees.isEmpty() || amounts.any { it == null || it.signum() <= 0 } || fees.keys.any { it.isEmpty() }) {
            return refuse(login = true, "No valid fees to pay")
        }
        // The amounts are summed exactly and shown with two decimals, so 1500 and 250.5 give
        // "1750.50".
        val amount = amounts.fold(BigDecimal.ZERO) { sum, it -> sum + it!! }.setScale(2).toPlainString()
        // The id is "TXN", then the current milliseconds, then the count of earlier payments.
        val txnid = "TXN" + System.currentTimeMillis() + payments.size
        payments[txnid] = Payment(fees, amount, mutableListOf())
        val email = student.get("email").asString
        // Each SDK hash is the SHA-512 of key, command, variable and salt joined by '|'.
        return accept(
            "payments" to mapOf(
                "key" to key, "salt" to salt, "amount" to amount, "txnid" to txnid, "productinfo" to "School Fee",
                "firstname" to student.get("firstname").asString, "email" to email, "phone" to student.get("phone").asString,
                "surl" to baseUrl + "payu/success", "furl" to baseUrl + "payu/failure",
                "vas_for_mobile_sdk_hash" to sha512("$key|vas_for_mobile_sdk|default|$salt"),
                "payment_related_details_for_mobile_sdk_hash" to
                    sha512("$key|payment_related_details_for_mobile_sdk|$key:$email|$salt")
            )
        )
    }

    private fun paymentResponse(form: Map<String, String>): Map<String, Any?> {
        val payment = payments[form["txnid"]] ?: return refuse(login = true, "Unknown transaction")
        // Unknown txnids are refused. Every report for a known one is kept in arrival order.
        payment.results += form
        return accept("message" to "Payment ${form["status"]} recorded for ${form["txnid"]}")
    }

    private fun sha512(text: String) =
        MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        // Content-Length is set from body.size before writing, so the bytes written must be
        // exactly this body.
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
