// In-feed ads of an article body. ArticleDetailViewModel.loadInfeedJavascript fills the {{...}}
// placeholders (0 where an ad tag is missing) and the article web view runs the result once the
// page has loaded. The ad library itself (the global `sas`) comes with the page; until it loads,
// calls wait in sas.cmd.
(function () {
    var target = "uid={{sasUID}};appname={{appName}};bundleid={{bundleId}}";
    var slots = [
        { siteId: {{siteId}}, pageId: {{pageId}}, formatId: {{formatId}} },
        { siteId: {{siteId2}}, pageId: {{pageId2}}, formatId: {{formatId2}} }
    ];
    var sas = window.sas = window.sas || {};
    sas.cmd = sas.cmd || [];
    sas.cmd.push(function () {
        sas.setup({ networkid: {{networkId}}, async: true });
    });
    var paragraphs = document.getElementsByTagName("p");
    slots.forEach(function (slot, index) {
        if (!slot.formatId) {
            return;
        }
        // Each slot is a <div id="sas_FORMATID">, placed after every third paragraph unless the
        // page has one already.
        var id = "sas_" + slot.formatId;
        if (!document.getElementById(id)) {
            var div = document.createElement("div");
            div.id = id;
            var after = paragraphs[(index + 1) * 3 - 1];
            if (after) {
                after.parentNode.insertBefore(div, after.nextSibling);
            } else {
                document.body.appendChild(div);
            }
        }
        sas.cmd.push(function () {
            sas.call("std", { siteId: slot.siteId, pageId: slot.pageId, formatId: slot.formatId, target: target });
        });
    });
})();
