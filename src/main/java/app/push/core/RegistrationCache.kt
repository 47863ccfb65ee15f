/*
 * Persists one RegistrationModel by Java serialization in the register_req_params file under
 * filesDir, with every read, write and delete guarded by one lock. Writing deletes the old file
 * first and deletes it again if serialization fails, removing any partly written file. Reading
 * returns null when the file is absent or holds a class that no longer matches.
 */
package app.push.core

import android.content.Context
import com.valvilio.tech.mobile.push.model.RegistrationModel
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object RegistrationCache {
    private val logger = PushLogger(RegistrationCache::class.java.simpleName)
    /**
     * Must be reentrant: writeCache calls clearCache while already holding it.
     */
    private val fileLock: Lock = ReentrantLock()

    fun clearCache(context: Context) {
        fileLock.withLock {
            val file = File(context.filesDir, "register_req_params")
            val isExists = file.exists()
            val isDeleted = if (isExists) file.delete() else false
            logger.debug(
                "${Thread.currentThread()} : Cache file Name = ${file.name}, " +
                        "isExists = $isExists, isDeleted= $isDeleted, path = [${file.path}]."
            )
        }
    }

    fun readCache(context: Context): RegistrationModel? {
        var data: RegistrationModel? = null
        fileLock.withLock {
            val file = File(context.filesDir, "register_req_params")
            if (file.exists()) {
                val fileInputStream = FileInputStream(file)
                fileInputStream.use {
                    val objectInputStream = ObjectInputStream(fileInputStream)
                    objectInputStream.use {
                        // Only InvalidClassException is caught; other read errors and an object of
                        // the wrong type propagate to the caller.
                        try {
                            data = (objectInputStream.readObject() as RegistrationModel)
                        } catch (e: InvalidClassException) {
                            logger.error(e, "Data could not be read from register_req_params")
                        }
                    }
                }
                logger.debug("${Thread.currentThread()} : Data has been read from cache.")
            }
        }
        // data stays null when the file is missing or could not be deserialized.
        logger.debug("data = $data")
        return data
    }

    fun writeCache(context: Context, registrationModel: RegistrationModel) {
        fileLock.withLock {
            clearCache(context)
            val fileOutputStream = FileOutputStream(File(context.filesDir, "register_req_params"))
            try {
                fileOutputStream.use {
                    val objectOutputStream = ObjectOutputStream(fileOutputStream)
                    objectOutputStream.use { objectOutputStream.writeObject(registrationModel) }
                }
            } catch (e: Exception) {
                // Removes a partly written file before rethrowing, so readCache does not later
                // read a truncated object.
                clearCache(context)
                throw e
            }
            logger.debug("${Thread.currentThread()} : Data has been written into the cache. $registrationModel")
        }
    }
}
