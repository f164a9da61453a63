package co.alvivik.liveyourlist.ui.activities
