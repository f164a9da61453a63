/*
 * Supplies a core APIService from createCorService on every invoke call.
 */
package co.alvivik.liveyourlist.api

object ThisApiCorServiceFactory: () -> APIService {

    override fun invoke(): APIService = APIService.createCorService()
}
